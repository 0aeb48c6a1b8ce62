/*
 * Hosts the chat screen for one consultation. onCreate reads the consultation, doctor, slot date,
 * status, message and token from the launching intent, starts loading the consultation and keeps
 * the subscription so onDestroy can dispose it. Once openChatFragment has attached the chat
 * fragment, permission results become picker or camera intents, and onActivityResult turns each
 * chosen or captured file into an UploadMessage added to the fragment. The camera flow spans two
 * calls: the temp file name is saved to Prefs before capture and read back afterwards to upload or
 * delete that file.
 */
package ru.lordavel.mobile.webrtc.ui.chat;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.util.Objects;

import api.ConsultationRepository;
import api.FileApi;
import base.BaseActivity;
import chatdata.ChatInfo;
import chatroom.ChatFragment;
import common.FileNameReceiver;
import common.PermissionChecker;
import common.Prefs;
import common.ResultCallback;
import config.CacheConfig;
import doctor.Doctor;
import listeners.PermissionListener;
import media.MimeInfo;
import messages.UploadMessage;
import network.ApiFactory;
import permissions.Permissions;
import presenter.Presenter;
import profile.ContactInfo;
import profile.UserProfile;
import ru.lordavel.lanrovex.R;
import session.AppSession;
import utils.FileUtils;
import utils.NameFormatter;

public class ChatActivity extends BaseActivity implements PermissionListener {

    public ProgressBar progressBar;
    /**
     * Set only in openChatFragment; the permission handlers do nothing while it is null.
     */
    public ChatFragment chatFragment;

    /**
     * Copied from intent extras in onCreate and passed on as fragment arguments by
     * openChatFragment; a missing long extra becomes -1.
     */
    public Long consultationId;
    public Doctor doctor;
    public String token;
    public Long slotDate;
    public String statusCode;
    public String message;
    /**
     * Holds the observer of the consultation load, so a later onCreate pass or onDestroy can
     * dispose it.
     */
    public bd.b_2 disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so token is already set if the base class calls
        // createApi or getToken while it starts.
        if (this.getIntent() != null) {
            consultationId = getIntent().getLongExtra("Consultation Id", -1);
            doctor = getIntent().getParcelableExtra("doctor");
            slotDate = getIntent().getLongExtra("slot date", -1);
            statusCode = getIntent().getStringExtra("status code");
            message = getIntent().getStringExtra("message");
            String endpointShared = getIntent().getStringExtra("endpoint shared");
            token = getIntent().getStringExtra("token");

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_chat);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            Long conId = consultationId;

            // If an earlier observer is still stored and d() returns false, it is disposed before
            // a new chain is built.
            if (disposable != null && !disposable.d()) {
                disposable.dispose();
            }

            // A default CacheConfig is put in the shared AppSession only when none exists, so a
            // config set elsewhere is kept.
            if (AppSession.cacheConfig == null) {
                AppSession.cacheConfig = new CacheConfig(0, null, 1);
            }
            // Unboxes consultationId; when the extra was absent it is -1, and that id is
            // requested.
            long id = conId;
            zc.h_2 source = ConsultationRepository.getInstance().getConsultation(id);
            zc.g_2 ioScheduler = nd.a_2.a;
            Objects.requireNonNull(ioScheduler, "scheduler is null");
            zc.g_2 mainScheduler = ad.a_2.a;
            Objects.requireNonNull(mainScheduler, "scheduler == null");
            // Three callbacks of one class, told apart by the integers 0, 1 and 2; 1 and 2 are
            // paired into observer, and 0 is used as the mapper around it.
            chatroom.a_2 mapper = new chatroom.a_2(this, 0);
            chatroom.a_2 onSuccess = new chatroom.a_2(this, 1);
            chatroom.a_2 onError = new chatroom.a_2(this, 2);
            gd.a_2 observer = new gd.a_2<>(onSuccess, onError);

            // Подписка на загрузку консультации: запрос в фоновом потоке, результат в главном
            try {
                // The chain is built inside out: mapObserver wraps observer with mapper,
                // observeOnObserver wraps that with mainScheduler, and subscribeOnObserver ties it
                // to source before ioScheduler is handed it.
                jd.a_2 mapObserver = new jd.a_2<>(observer, mapper);
                try {
                    jd.b_2 observeOnObserver = new jd.b_2<>(mapObserver, mainScheduler);
                    try {
                        jd.c_2 subscribeOnObserver = new jd.c_2<>(observeOnObserver, source);
                        observeOnObserver.a(subscribeOnObserver);
                        bd.b_2 task = ioScheduler.b(subscribeOnObserver);
                        ed.b_2.i(subscribeOnObserver.b, task);
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        x7.m3_2.x(e);
                        NullPointerException npe = new NullPointerException("subscribeActual failed");
                        npe.initCause(e);
                        throw npe;
                    }
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    x7.m3_2.x(e);
                    NullPointerException npe = new NullPointerException("subscribeActual failed");
                    npe.initCause(e);
                    throw npe;
                }
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                x7.m3_2.x(e);
                NullPointerException npe = new NullPointerException("subscribeActual failed");
                npe.initCause(e);
                throw npe;
            }
            // The innermost observer, not the wrappers, is what onDestroy later disposes.
            disposable = observer;
        }
    }


    @Override
    public FileApi createApi() {
        // Uses the token from the intent extra, which is null if that extra was absent.
        return ApiFactory.create(this, null, token);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onPermissionResult(int requestCode, boolean success) {
        // Each handled code checks the fragment, t0() and the permission again before starting an
        // activity for a result, so a missing grant just does nothing; the success flag is never
        // read.
        if (requestCode == 1281) {
            if (chatFragment != null && chatFragment.t0()) {
                if (((PermissionChecker) chatFragment.i()).hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    // setType matches everything, and EXTRA_MIME_TYPES narrows the chooser to
                    // these four families; with multiple selection the picks may come back as
                    // ClipData.
                    String[] mimetypes = {"video/*", "audio/*", "application/*", "image/*"};
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    // Result code 258 comes back to onActivityResult and goes through
                    // handleChooserResult.
                    chatFragment.i().startActivityForResult(Intent.createChooser(intent, chatFragment.l().getResources().getString(R.string.file_loader_select_file)), 258);
                }
            }
        }
        if (requestCode == 1282) {
            if (chatFragment != null && chatFragment.t0()) {
                if (((PermissionChecker) chatFragment.i()).hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    // Result code 260 comes back through handleChooserResult as well.
                    chatFragment.i().startActivityForResult(intent, 260);
                }
            }
        }

        if (requestCode == 1277) {
            if (chatFragment != null && chatFragment.t0()) {
                if (((PermissionChecker) chatFragment.i()).hasPermissions(Permissions.getCameraPermissions())) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(chatFragment.l().getPackageManager()) != null) {
                        // The generated name is saved under TEMP_CAMERA_FILE_NAME before capture,
                        // and onActivityResult reads it back with Prefs.getTempCameraFileName to
                        // find the photo.
                        String fileName = FileUtils.createFileName("jpg");
                        Prefs.putString(chatFragment.l(), "TEMP_CAMERA_FILE_NAME", fileName);
                        Uri tempFile = FileUtils.createFileUri(chatFragment.l(), Environment.DIRECTORY_PICTURES, fileName, "clinicApplication", true);
                        // On API 24 and higher the last URI segment goes to the fragment's host,
                        // e.g. a URI ending in /img.jpg gives img.jpg; a null URI skips this step.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (tempFile != null) {
                                ((FileNameReceiver) chatFragment.i()).setTempFileName(tempFile.toString().substring(tempFile.toString().lastIndexOf("/") + 1));
                            }
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempFile);
                        // The result comes back as code 259, which onActivityResult treats as a
                        // camera capture.
                        chatFragment.i().startActivityForResult(takePictureIntent, 259);
                    }
                }
            }
        }

    }

    /**
     * A single pick arrives in getData() and multiple picks in getClipData(). When both are set,
     * the clip data is used so every picked item is handled. Items whose file cannot be resolved
     * are skipped.
     */
    private void handleChooserResult(Intent data, int requestCode) {
        // data is read without a null check; both callers pass it only when resultCode is
        // RESULT_OK.
        if (data.getData() != null && data.getClipData() == null) {
            File file = FileUtils.getFileFromUri(this, data.getData());
            if (file != null) {
                uploadFile(file, requestCode);
            }
        } else if (data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            // Each item is resolved and uploaded in turn; an empty clip uploads nothing.
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                if (item != null) {
                    File file = FileUtils.getFileFromUri(this, item.getUri());
                    if (file != null) {
                        uploadFile(file, requestCode);
                    }
                }
            }
        }
    }

    public final void uploadFile(File file, int requestCode) {
        // Codes 255, 256 and 257 are ignored here, so only files from codes such as 258, 259 and
        // 260 are uploaded, even though onActivityResult still routes the first three to this
        // method.
        if (requestCode != 256 && requestCode != 257 && requestCode != 255) {
            String mimeType = FileUtils.getMimeType(this, file);
            // An empty MIME type drops the file with no message.
            if (!mimeType.equals("")) {
                MimeInfo mimeInfo = FileUtils.getMimeInfo(mimeType);
                // The message is built only inside the callback, once requestFileId hands back a
                // file id.
                requestFileId(new ResultCallback() {
                    @Override
                    public void onResult(int fileId, String value) {
                        ChatFragment fragment = ChatActivity.this.chatFragment;
                        // Without chatInfo on the fragment the id is received but no message is
                        // added.
                        if (fragment.chatInfo != null) {
                            UploadMessage uploadMessage = new UploadMessage("", fragment.chatId, 2);
                            // Milliseconds are scaled by 10,000 into 100-nanosecond units:
                            // 1,700,000,000,000 ms becomes 17,000,000,000,000,000.
                            uploadMessage.timestamp = System.currentTimeMillis() * 10000L;
                            uploadMessage.fileId = fileId;
                            uploadMessage.file = file;
                            uploadMessage.mimeInfo = mimeInfo;
                            // Marked as uploading with the local File attached; from here the
                            // fragment takes it over through addMessage.
                            uploadMessage.isUploading = Boolean.TRUE;
                            ContactInfo currentUser = fragment.currentUser;
                            uploadMessage.authorName = NameFormatter.format(currentUser.lastName, currentUser.firstName, currentUser.middleName);
                            UserProfile userProfile = fragment.userProfile;
                            uploadMessage.receiverId = userProfile.userId;
                            uploadMessage.receiverName = userProfile.fullName;
                            fragment.addMessage(uploadMessage);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches split the codes three ways: chooser results (255, 257, 258, 260), confirmed
        // camera results (256, 259) and camera results that were not confirmed.
        if ((requestCode == 257 || requestCode == 260) && resultCode == RESULT_OK) {
            handleChooserResult(data, requestCode);
        }

        if ((requestCode == 255 || requestCode == 258) && resultCode == RESULT_OK) {
            handleChooserResult(data, requestCode);
        }

        if ((requestCode == 256 || requestCode == 259) && resultCode == RESULT_OK) {

            // The photo upload runs 100 ms later on a Handler bound to the current thread's
            // looper, not at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The path is rebuilt from the name saved before capture; data is not read in
                    // this branch.
                    Uri tempFile = FileUtils.getFileUri(ChatActivity.this, Environment.DIRECTORY_PICTURES, Prefs.getTempCameraFileName(ChatActivity.this), "clinicApplication");
                    File tempImage = new File(tempFile.getPath());
                    uploadFile(tempImage, requestCode);
                }
            }, 100);
        }
        // When the capture is not confirmed, the file set aside for it is deleted so it is not
        // kept.
        if ((requestCode == 256 || requestCode == 259) && resultCode != RESULT_OK) {
            Uri tempFile = FileUtils.getFileUri(ChatActivity.this, Environment.DIRECTORY_PICTURES, Prefs.getTempCameraFileName(ChatActivity.this), "clinicApplication");
            File tempImage = new File(tempFile.getPath());
            FileUtils.deleteFile(tempImage.getAbsolutePath());
        }
    }

    /**
     * Builds the fragment's arguments from the intent values and the given chatInfo, then stores
     * the fragment in chatFragment before the transaction so the permission and upload paths can
     * reach it.
     */
    public final void openChatFragment(ChatInfo chatInfo) {
        long requestId = consultationId;
        // The doctor from the intent is wrapped as the chat partner's profile.
        UserProfile userProfile = new UserProfile(doctor);
        long date = slotDate;
        String code = statusCode;
        String text = message;
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putLong("REQUESTID_PARAM", requestId);
        args.putSerializable("USER_PROFILE_PARAM", userProfile);
        // Fixed values: no consilium members, not opened from a push, not a consilium member, and
        // request status 1.
        args.putSerializable("CONSILIUM_MEMBERS_PARAM", null);
        args.putSerializable("CHAT_INFO_PARAM", chatInfo);
        args.putBoolean("REQUEST_IS_FROM_PUSH_PARAM", false);
        args.putBoolean("IS_CONSILIUM_MEMBER", false);
        args.putInt("REQUEST_STATUS_PARAM", 1);
        args.putLong("SLOT_DATE_PARAM", date);
        args.putString("STATUS_CODE_PARAM", code);
        args.putString("MESSAGE_PARAM", text);
        fragment.f0(args);
        chatFragment = fragment;
        FragmentManager fragmentManager = u();
        androidx.fragment.app.b_2 ft = new androidx.fragment.app.b_2(fragmentManager);
        ft.e(com.karumi.dexter.R.id.container, chatFragment, null, 1);
        ft.c();
    }

    @Override
    public Presenter getPresenter() {
        // No presenter is supplied to the base class for this screen.
        return null;
    }

    @Override
    public String getToken() {
        return token;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the consultation load when it is still stored and d() returns false.
        if (disposable != null && !disposable.d()) {
            disposable.dispose();
        }
    }
}
