/*
 * Image view that stacks an image, a centred progress spinner and a bottom caption in a
 * FrameLayout, filled either directly or from a URL. A URL load runs an ImageLoadTask. The task
 * shows the spinner and reads the view's target size on the UI thread. In the background it takes
 * the image from the BitmapUtils cache or downloads and caches it, re-decodes the cached file
 * downsampled to that size, and can crop it to a circle. The result comes back through
 * setImageAnimated and the ImageLoadListener, while the setters cancel any running task before
 * showing a new image.
 */
package ru.lordavel.mobile.webrtc.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;

import utils.BitmapUtils;

import ru.lordavel.lanrovex.R;

public class PSImageView extends FrameLayout
{
	private static final int CACHE_MODE_DEFAULT = 1;

	public ProgressBar progressBar;
	public ImageView imageView;
	public TextView captionView;

	public Context context;

	/**
	 * True from a task's onPreExecute until it finishes or is cancelled; the cancel methods act
	 * only while it is set.
	 */
	public boolean loading = false;
	/**
	 * Most recently started task; a cancelled task that is no longer this one leaves the UI alone.
	 */
	public ImageLoadTask loadTask;
	public ImageLoadListener listener;

	/**
	 * Passed to BitmapUtils.loadCachedBitmap when the task looks up the cache.
	 */
	public int cacheMode = CACHE_MODE_DEFAULT;

	public String loadingUrl;

	public void setLoadingUrl(String loadingUrl)
	{
		this.loadingUrl = loadingUrl;
	}

	public void setImageScale(ImageView.ScaleType scale)
	{
		imageView.setScaleType(scale);
	}

	public PSImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;

		if (!isInEditMode())
		{
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
			Drawable progressDrawable = progressBar.getIndeterminateDrawable();
			// Tints the spinner's indeterminate drawable with the app colour by multiplying.
			progressDrawable.setColorFilter(ContextCompat.getColor(context, R.color.colorImageViewProgressBar), PorterDuff.Mode.MULTIPLY);
			progressBar.setVisibility(View.GONE);

			imageView = new ImageView(context);

			LayoutParams pbParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			ViewGroup.LayoutParams ivParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			progressBar.setLayoutParams(pbParams);
			imageView.setLayoutParams(ivParams);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			FrameLayout.LayoutParams ctLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
			captionView = new TextView(context);
			captionView.setGravity(Gravity.CENTER);

			captionView.setBackgroundResource(android.R.color.transparent);
			captionView.setLayoutParams(ctLayoutParams);
			// Hidden until setImageCaption gives it text.
			captionView.setVisibility(View.GONE);

			// Added in this order so the spinner and caption draw over the image.
			addView(imageView);
			addView(progressBar);
			addView(captionView);
		}
	}

	public void setPlaceholderResource(int resid)
	{

	}

	public final void cancelLoading()
	{
		// Cancels, with interruption, only a task that is still pending or running.
		if (loading && loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
			loadTask.cancel(true);
	}

	public void setImageDrawable(Drawable drawable)
	{
		cancelLoading();
		imageView.setImageDrawable(drawable);
	}

	public void setImageResource(int imageResource)
	{
		cancelLoading();
		imageView.setImageResource(imageResource);
	}

	public void setImageAnimated(Bitmap bitmap, boolean fadeOnFirstLoad)
	{
		cancelLoading();

		if (imageView == null || progressBar == null)
			return;

		cancelLoadingTask();

		// The fade runs only when nothing was shown before, so replacing an existing image does
		// not flash.
		boolean previousNull = (imageView.getDrawable() == null);
		imageView.setImageBitmap(bitmap);

		if (fadeOnFirstLoad && previousNull)
		{
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.avatar_fade_in);
			imageView.startAnimation(anim);
		}

		progressBar.setVisibility(GONE);
	}

	public void setImage(Drawable drawable)
	{
		cancelLoading();

		if (imageView == null || progressBar == null)
			return;

		cancelLoadingTask();
		imageView.setImageDrawable(drawable);
		fadeInImage();
	}

	public void setImageWithCallback(Bitmap bitmap)
	{
		cancelLoading();

		if (imageView == null || progressBar == null)
			return;

		cancelLoadingTask();
		imageView.setImageBitmap(bitmap);
		fadeInImage();

		// Reports requestedSize 1 for images set this way.
		if (listener != null)
			listener.onImageLoaded(bitmap, 1);
	}

	public void setImage(Bitmap bitmap)
	{
		cancelLoading();

		if (imageView == null || progressBar == null)
			return;

		cancelLoadingTask();
		imageView.setImageBitmap(bitmap);
		fadeInImage();

	}

	public final void cancelLoadingTask()
	{
		if (loading && loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
			loadTask.cancel(true);
	}

	public void setImageFromUrl(String url)
	{
		cancelLoading();

		cancelLoadingTask();
		// The image stays hidden until the task posts a result or is cancelled. The three extra
		// string arguments mean no forced reload, requested size -1, and not circular.
		imageView.setVisibility(INVISIBLE);
		loadTask = new ImageLoadTask();
		loadTask.execute(url, Boolean.toString(false), Integer.toString(-1), Boolean.toString(false));
	}

	public void setImageCaption(String caption)
	{
		if (captionView != null)
		{
			captionView.setText(caption);
			captionView.setVisibility(VISIBLE);
		}
	}

	public final void fadeInImage()
	{
		// Also hides the spinner, so every setter that calls this ends the loading indicator.
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.fadein);
		imageView.startAnimation(anim);
		progressBar.setVisibility(GONE);
	}

	public void setLoadingVisible(boolean visible)
	{
		progressBar.setVisibility(visible ? VISIBLE : GONE);
	}

	public Drawable getDrawable()
	{
		return imageView.getDrawable();
	}

	public ImageView getImageView()
	{
		return imageView;
	}

	public String getLoadingUrl()
	{
		return loadingUrl;
	}

	public void setColorFilter(int color)
	{
		imageView.setColorFilter(color);
	}

	public Bitmap decodeSampledFile(String file)
	{
		int[] size = getTargetSize();
		return decodeSampledFile(file, size[0], size[1]);
	}

	// Reads and may measure the view, so it runs on the UI thread.
	private int[] getTargetSize()
	{
		int viewWidth = getWidth();
		int viewHeight = getHeight();

		if (viewWidth == 0 || viewHeight == 0)
		{
			// A view not yet laid out is measured with no constraints to get its desired size
			// instead.
			int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			measure(widthMeasureSpec, heightMeasureSpec);

			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();
		}
		return new int[] { viewWidth, viewHeight };
	}

	private Bitmap decodeSampledFile(String file, int viewWidth, int viewHeight)
	{
		// The first decode reads only the image bounds into options, without allocating pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		int inSampleSize = 1;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);

		int desiredHeight = viewHeight;
		int desiredWidth = viewWidth;

		// Largest power of two that keeps both halved dimensions above the view size
		if (options.outHeight > desiredHeight || options.outWidth > desiredWidth)
		{
			// Example: a 4000x3000 file and a 500x500 view give halves of 2000x1500; the loop
			// doubles to 2, then 4, and stops at 500, so the decode yields 1000x750.
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			while (halfHeight / inSampleSize > desiredHeight && halfWidth / inSampleSize > desiredWidth)
				inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(file, options);
	}

	@SuppressLint("StaticFieldLeak")
	public class ImageLoadTask extends AsyncTask
	{
		public String url = null;
		public boolean forceReload = false;
		public boolean circular = false;
		public int requestedSize = -1;
		public boolean fromCache = true;
		private int[] targetSize;

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			loading = true;
			progressBar.setVisibility(VISIBLE);
			// Captured here so doInBackground can decode to the view size without touching the
			// view.
			targetSize = getTargetSize();
		}

		@Override
		public void onCancelled()
		{
			super.onCancelled();
			// A stale task that a newer one replaced must not hide the newer task's spinner.
			if (loadTask != this)
				return;
			progressBar.setVisibility(GONE);
			imageView.setVisibility(VISIBLE);
			loading = false;
		}

		@Override
		public Object doInBackground(Object[] args)
		{
			// Arguments arrive as strings; when more than the URL is passed, indexes 1 to 3 must
			// all be present.
			url = (String) args[ 0 ];
			if (args.length > 1)
			{
				forceReload = Boolean.parseBoolean((String) args[ 1 ]);
				requestedSize = Integer.parseInt((String) args[ 2 ]);

				circular = Boolean.parseBoolean((String) args[ 3 ]);
			}

			String filename = BitmapUtils.getCacheFileName(url);
			Bitmap bitmap = BitmapUtils.loadCachedBitmap(context, filename, cacheMode);

			// Downloads on a cache miss or when forced; the old cached bitmap is recycled unless
			// the download failed or returned the same object.
			if (bitmap == null || forceReload)
			{
				fromCache = false;

				Bitmap loaded = BitmapUtils.loadBitmapFromUrl(url);
				if (bitmap != null && loaded != null && loaded != bitmap)
					bitmap.recycle();
				bitmap = loaded;
			}

			if (bitmap != null)
			{
				filename = BitmapUtils.getCacheFileName(url);
				// Only fresh downloads are written; a cache hit is already on disk.
				if (!fromCache)
					BitmapUtils.saveToCache(context, bitmap, filename);

				// The full-size bitmap is dropped, and the image is re-read from the file named
				// filename in the app's private cachedfiles directory, downsampled to the size
				// captured in onPreExecute.
				bitmap.recycle();

				ContextWrapper cw = new ContextWrapper(PSImageView.this.context);
				File directory = cw.getDir("cachedfiles", Context.MODE_PRIVATE);
				File file = new File(directory, filename);

				String path = file.getAbsolutePath();
				bitmap = decodeSampledFile(path, targetSize[0], targetSize[1]);
			}

			if (circular)
			{
				try
				{
					// Centre-crops to a square, for example 300x200 gives diameter 200 with a 50px
					// horizontal offset. The square is then painted through a clamped shader
					// inside a circle on a transparent ARGB_8888 bitmap.
					int diameter = Math.min(bitmap.getWidth(), bitmap.getHeight());
					int xIncrement = (bitmap.getWidth() - diameter) / 2;
					int yIncrement = (bitmap.getHeight() - diameter) / 2;

					if (!bitmap.isRecycled())
					{
						Bitmap cropped = Bitmap.createBitmap(bitmap, xIncrement, yIncrement, diameter, diameter);
						if (cropped != bitmap)
							bitmap.recycle();

						Bitmap circle = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(circle);
						Paint paint = new Paint();

						paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
						paint.setAntiAlias(true);
						canvas.drawCircle(diameter / 2.0f, diameter / 2.0f, diameter / 2.0f, paint);
						bitmap = circle;
					}
				}
				catch (Exception e)
				{
					// Failures in cropping are printed rather than thrown.
					e.printStackTrace();
				}
			}

			return bitmap;
		}

		@Override
		public void onPostExecute(Object result)
		{
			Bitmap bitmap = (Bitmap) result;
			super.onPostExecute(bitmap);

			// Visibility is restored first, and loading is cleared before setImageAnimated so its
			// cancel calls leave this finished task alone.
			imageView.setVisibility(VISIBLE);
			progressBar.setVisibility(GONE);
			loading = false;

			if (bitmap != null)
			{
				setImageAnimated(bitmap, true);

				// requestedSize is -1 for loads started by setImageFromUrl.
				if (listener != null)
					listener.onImageLoaded(bitmap, requestedSize);
			}
			else
			{
				// A null result means neither the cache nor the download produced an image.
				if (listener != null)
					listener.onLoadFailed();
			}
		}
	}

	public void setOnPSImageViewListener(ImageLoadListener listener)
	{
		this.listener = listener;
	}

	public interface ImageLoadListener
	{
		void onImageLoaded(Bitmap bitmap, int requestedSize);

		void onLoadFailed();
	}

}
