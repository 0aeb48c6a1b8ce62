/*
 * Shows one chat file as an image preview or a type icon, together with its name, extension, size
 * and date. loadFileInfo is the entry point: it copies the FileInfo into the view, then either
 * starts a remote preview load for image types, with PreviewLoadCallback receiving the outcome, or
 * picks a type icon at once and reports success to the listener. applyFileType, setPreview and
 * setPreviewWithFilePath each end by clearing the loading state and the error flag. showLoadError
 * and setFileDeleted hide the loading indicator and replace the shown name with a resource string.
 */
package ru.lordavel.mobile.webrtc.ui.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.File;

import api.FileApi;
import api.FileItem;
import files.FileInfo;
import media.ImageCache;
import session.AppSession;
import utils.BitmapUtils;
import utils.FileUtils;

import okhttp3.OkHttpClient;

import r2.g_2;

import ru.lordavel.lanrovex.R;
import ru.lordavel.mobile.webrtc.ui.PSImageView;

public class PSFileView extends PSImageView {

    // *******************************************************************************************
    //  E N U M S   A N D   I N T E R F A C E S
    // *******************************************************************************************

    /**
     * Структура для принятия результатов загрузки превью файла
     */
    public interface Listener {
        /**
         * @param view Экземпляр PSFileView
         */
        void onSuccess(PSFileView view);

        /**
         * @param item    Элемент списка
         * @param guid    Идентификатор файла
         * @param deleted Файл удален
         */
        void onFailure(FileItem item, String guid, boolean deleted);
    }

    // *******************************************************************************************
    //  S T A T I C   F I E L D S
    // *******************************************************************************************

    public static boolean sShowPreview;


    // *******************************************************************************************
    //  F I E L D S
    // *******************************************************************************************

    public FileApi api;

    /**
     * Starts as Unknown in the constructor and is replaced by applyFileType.
     */
    public FileUtils.FileType fileType;

    /**
     * Kept in step with the indicator by setIsLoading; setFileDeleted and showLoadError hide the
     * indicator without changing this flag.
     */
    public boolean isLoading;

    public String fileName;

    public String fileExtension;

    public String fileDate;

    public String mimeType;

    /**
     * Formatted text from FileUtils.formatFileSize, not a byte count.
     */
    public String fileSize;

    public String fileGuid;

    /**
     * Set only by showLoadError and cleared by each preview path that succeeds.
     */
    public boolean hasError;

    /**
     * The drawable last shown as the preview; null after applyFileType is given an Image type
     * without a file.
     */
    public Drawable previewDrawable;

    public File file;

    /**
     * Turned on only by setFileDeleted through setDeleted.
     */
    public boolean isDeleted = false;

    /**
     * Set by loadFileInfo from its argument.
     */
    public OkHttpClient client;


    public PSFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hasError = false;
        fileType = FileUtils.FileType.Unknown;
        // Taps on the inner image go to a PreviewClickListener that holds this view.
        imageView.setOnClickListener(new PreviewClickListener(this));
    }


    public FileApi getApi() {
        return api;
    }

    public File getFile() {
        return file;
    }

    public String getFileDate() {
        return fileDate;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getFileGuid() {
        return fileGuid;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public FileUtils.FileType getFileType() {
        return fileType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Drawable getPreviewDrawable() {
        return previewDrawable;
    }


    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    /**
     * Marks the file deleted and shows the deleted label in place of the name; the preview image
     * is left as it is.
     */
    public void setFileDeleted(String date) {
        Resources rsrcs = getResources();
        // Индикатор загрузки
        setLoadingVisible(false);
        setFileDate(date);
        setDeleted(true);
        setFileName(rsrcs.getString(R.string.file_deleted));
    }


    public void setFileGuid(String fileGuid) {
        this.fileGuid = fileGuid;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(FileUtils.FileType fileType) {
        this.fileType = fileType;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
        // The flag and the visible indicator change together, so callers should use this rather
        // than assign the field.
        setLoadingVisible(isLoading);
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPreviewWithFilePath(String filePath) {
        // prepareThumbnail runs only on a decoded bitmap; previewDrawable wraps the same bitmap
        // that is shown.
        Bitmap bitmap = decodeSampledFile(filePath);
        if (bitmap != null) {
            bitmap = BitmapUtils.prepareThumbnail(bitmap);
        }
        setImageAnimated(bitmap, true);
        previewDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
        setIsLoading(false);
        hasError = false;
    }


    public static void notifySuccess(PSFileView view, Listener listener) {
        // A null listener is ignored.
        if (listener != null) {
            listener.onSuccess(view);
        }
    }

    public static void notifyFailure(PSFileView view, FileItem item, String guid, boolean deleted,
                                     Listener listener) {
        if (listener != null) {
            listener.onFailure(item, guid, deleted);
        }
    }

    /**
     * Загружает информацию и превью файла
     */
    public static void loadFileInfo(final PSFileView view, OkHttpClient client, final String fileGuid,
                                    final FileInfo fileInfo, final FileApi api, final Listener listener) {
        // Отображаем основную информацию о файле
        view.client = client;
        // All text fields are stored before the type check, so they are set even while an image
        // preview is still loading.
        view.setFileName(fileInfo.name);
        view.setMimeType(fileInfo.mimeType);
        view.setFileExtension(fileInfo.extension);
        view.setFileSize(fileInfo.size);
        view.setFileDate(fileInfo.date);
        view.setFileGuid(fileGuid);

        // The type is decided only by the MIME type; the extension plays no part.
        boolean isImage = FileUtils.getFileType(fileInfo.mimeType)
                == FileUtils.FileType.Image;

        if (isImage) {
            ImageCache cache = AppSession.getImageCache(view.getContext());
            // The preview is fetched with the given client and the session's ImageCache; the
            // listener is called only once PreviewLoadCallback gets a result, not here.
            api.getFileService().loadPreview(client,
                    view.getContext(), fileGuid, fileInfo.name, fileInfo.extension, fileInfo.date, 0L, cache,
                    new PreviewLoadCallback(view, fileInfo, listener));
        } else {
            // No file is passed, and this branch never sees an Image type, so the icon comes from
            // Audio, Video, Text or the unknown-file default.
            view.applyFileType(null,
                    FileUtils.getFileType(fileInfo.mimeType), fileInfo.extension, fileInfo.size);
            view.setFileDate(fileInfo.date);
            // The listener hears of success synchronously, before loadFileInfo returns.
            notifySuccess(view, listener);
        }
    }




    /**
     * Отображает ошибку загрузки изображения
     */
    public void showLoadError() {
        Resources resources = getResources();
        // Индикатор загрузки файла
        setLoadingVisible(false);
        // The icon and animation are skipped if either view is null, but the error text and flag
        // are still set.
        if (imageView != null && progressBar != null) {
            // Заглушка
            imageView.setImageResource(R.drawable.ic_error_file);
            // Анимация появления
            Animation out = AnimationUtils.loadAnimation(context, R.anim.avatar_fade_in);
            imageView.startAnimation(out);
            // Индикатор загрузки
            progressBar.setVisibility(View.GONE);
        }
        // Текстовое описание
        setFileName(resources.getString(R.string.file_resource_item_error_loading));
        hasError = true;
    }

    /**
     * Обновляет иконку и превью файла
     *
     * @param file      Файл изображения (может быть null)
     * @param fileType  Тип файла
     * @param extension Расширение файла
     * @param size      Размер файла
     */
    public void applyFileType(File file, FileUtils.FileType fileType, String extension,
                              long size) {
        // Extension and size are stored before the switch, so they are set even when the image
        // path returns early.
        setFileExtension(extension);
        setFileSize(size);
        this.fileType = fileType;

        Drawable preview = null;
        switch (fileType) {
            case Image:
                // An Image with a null file or an empty path leaves the switch with preview still
                // null, so setPreview(null) clears the image.
                if ((file != null) && (!file.getAbsolutePath().equals(""))) {
                    setPreviewWithFilePath(file.getAbsolutePath());
                    return;
                }
                break;
            case Audio:
                preview = g_2.a_2.a(getResources(), R.drawable.ic_audio_file, null);
                break;
            case Video:
                preview = g_2.a_2.a(getResources(), R.drawable.ic_video_file, null);
                break;
            case Text:
                preview = g_2.a_2.a(getResources(), R.drawable.ic_text_file, null);
                break;
            // Any other type, Unknown included, gets the unknown-file icon.
            default:
                preview = g_2.a_2.a(getResources(), R.drawable.ic_unknown_file, null);
        }

        setPreview(preview);
    }

    /**
     * Задаёт расширение файла
     */
    public void setFileExtension(String extension) {
        // Removes the word characters at the end that follow a dot, keeping the dot: file.tar.gz
        // becomes file.tar., .pdf becomes ., and pdf stays pdf. A null extension throws.
        String newStr = extension.replaceAll("(?<=\\.)\\w+$", "");
        fileExtension = newStr;
    }


    /**
     * Задаёт превью файла
     */
    public void setPreview(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            // A BitmapDrawable's bitmap is reused; any other drawable is drawn onto a new
            // ARGB_8888 bitmap at its intrinsic size.
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // Drawables with no intrinsic size report -1; it is raised to 1, so they become a
                // 1x1 bitmap and createBitmap is never given zero or less.
                width = (width > 0) ? width : 1;
                height = (height > 0) ? height : 1;
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                if (drawable != null) {
                    drawable.draw(canvas);
                }
            }
            // Both kinds pass through prepareThumbnail, and what is shown is a new BitmapDrawable
            // of the result.
            bitmap = BitmapUtils.prepareThumbnail(bitmap);

            drawable = new BitmapDrawable(getResources(), bitmap);
        }

        // A null drawable reaches here unchanged and clears the preview.
        setImageDrawable(drawable);
        previewDrawable = drawable;
        setIsLoading(false);
        hasError = false;
    }


    /**
     * Задаёт размер файла
     */
    private void setFileSize(long size) {
        // Turns the byte count into the text kept in fileSize.
        fileSize = FileUtils.formatFileSize(size);
    }

}
