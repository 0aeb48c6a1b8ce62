/*
 * Drives a call screen through six states (incoming, outgoing, connected, line busy, no answer and
 * cleared) by showing and hiding panels and buttons, resizing the header, playing or stopping
 * tones and vibration, and setting the keep-screen-on flag. The hosting activity calls the
 * set/show methods as the call moves on. Each one records the state in mode, and most of them stop
 * any sound left from the previous state before starting their own. Buttons and the dialer report
 * back by casting the listener to ActivityCall.CallerAdapter and reaching its activity. One
 * Handler field carries both the call timeout and the no-connection tone timeout. The asset tone
 * players are created per state and released by the stop methods.
 */
package ru.lordavel.mobile.webrtc.ui;

import calls.CallManager;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import handlers.AvatarRevealTask;
import callactions.CallerClickListener;
import handlers.RingtoneCompletionListener;

import logging.Logger;

import java.io.IOException;

import org.webrtc.SurfaceViewRenderer;

import ru.lordavel.lanrovex.R;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import utils.DisplayUtils;
import utils.ResizeAnimation;

@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
public class PSCaller extends RelativeLayout {

    // Declares no methods. Each place below that calls into the listener casts it to
    // ActivityCall.CallerAdapter to reach onToneFinished or its activity.
    public interface CallerListener {

    }

    public ImageView mAvatar;
    public RelativeLayout mHeaderLayout;
    public LinearLayout mFooterLayout;
    public RelativeLayout mRootLayout;
    public LinearLayout mContainerLayout;
    public ImageView avatarFull;
    public PSDialer dialer;

    public LinearLayout mLineBusyLayout;
    public LinearLayout mFrontCameraLayout;

    public SurfaceViewRenderer mLocalVideoView;
    public SurfaceViewRenderer mRemoteVideoView;

    public TextView mCallerNameText;
    public TextView mModeText;
    public TextView mToastText;
    public TextView mCallTypeText;
    public View mModeView;

    public ImageButton mHangupButton;
    public ImageButton mRecallButton;
    public ImageButton mCloseButton;
    public ImageView loudspeakerIcon;
    public ImageView micIcon;
    public TextView timer;
    // Built in initViews. startCallTimeout posts it and cancelCallTimeout removes it.
    public Runnable callTimeoutRunnable;
    public boolean isVideoCall;
    // True while a connected video call has its footer slid off screen. updateFrontCameraLayout
    // reads it to choose the preview's bottom margin.
    public boolean minimalMode;
    // Last visibility argument given to setModeText. A fade runs only when a new animated call
    // passes a different value.
    public boolean modeViewHidden = false;
    // Last minimize argument of applyHeaderSize. It is updated at once rather than when the resize
    // animation ends, so a second call during the animation already sees the new state.
    public boolean headerMinimized = false;
    // Set when setMinimalMode slides the footer away. Expanding returns early unless it is set.
    public boolean footerHidden = false;
    // Incoming ringtone. stopRingtone only stops it and setIncomingCall replaces it, while the
    // three asset tone players below are stopped, released and nulled by their stop methods.
    public MediaPlayer ringtonePlayer;
    public MediaPlayer outgoingPlayer;
    public MediaPlayer busyPlayer;
    public MediaPlayer noConnectionPlayer;
    // Replaced by startCallTimeout and by showNoAnswer. cancelCallTimeout removes the call timeout
    // only from the instance held at that moment.
    public Handler handler;

    // Set by setAvatar as soon as a non-empty URL is given, before any image has loaded.
    // showConnected reads it for audio calls.
    public boolean hasAvatar;

    public String calleeName;

    // Cast to ActivityCall.CallerAdapter wherever it is called into, so a non-null listener of
    // another type throws ClassCastException at the first button, dialer or tone callback.
    public CallerListener listener;
    public Vibrator vibrator;
    // Stored in initViews before the edit-mode check. The audio, vibrator and window services and
    // the tone assets are all reached through it.
    public Context context;

    private static final int NO_VALUE = -1;

    // Holds one of the MODE_ constants, or -1 until the first state method runs. Inside this view
    // only MODE_CONNECTED is tested, to allow tap-to-toggle minimal mode.
    public int mode = NO_VALUE;

    private static final int MODE_INCOMING = 0;
    private static final int MODE_OUTGOING = 1;
    private static final int MODE_LINE_BUSY = 2;
    private static final int MODE_CONNECTED = 4;
    private static final int MODE_NO_ANSWER = 6;
    private static final int MODE_CLEAR = 7;

    // Used by layout inflation. isVideoCall is still false here, so initViews sizes the header as
    // for an audio call.
    public PSCaller(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SurfaceViewRenderer getLocalVideoView() {
        return mLocalVideoView;
    }

    public SurfaceViewRenderer getRemoteVideoView() {
        return mRemoteVideoView;
    }

    public int getMode() {
        return mode;
    }

    public void setCallType(boolean isVideoCall) {
        this.isVideoCall = isVideoCall;
    }

    // Switches to the in-call state: footer and hangup button shown, busy panel, dialer, toast,
    // close and recall buttons hidden, and every tone, ringtone and timeout stopped.
    public void showConnected() {
        mode = MODE_CONNECTED;

        mFooterLayout.setVisibility(View.VISIBLE);

        // The full-size avatar is revealed only for audio calls that have an avatar. Video calls
        // show the remote video instead.
        if (hasAvatar && !isVideoCall) {
            setVisibleAvatarFull(true);
        }

        mHangupButton.setImageResource(R.drawable.call_btn_red);

        mLineBusyLayout.setVisibility(View.GONE);
        animateVisibility(mCloseButton, false);
        animateVisibility(mRecallButton, false);
        animateVisibility(mHangupButton, true);

        mToastText.setVisibility(GONE);

        dialer.setVisibility(GONE);
        dialer.resetSelector();

        // Both the ringtone and the tones are stopped, the tones with notify true, so connecting
        // never sends onToneFinished to the activity.
        stopRingtone();
        stopSounds(true);
        cancelCallTimeout();

        // The header always goes to in-call size here, whatever the call type.
        setHeaderSize(true);

        // For video calls this shrinks the full-screen preview set up by setOutgoingCall into the
        // corner box. For audio calls it hides the preview.
        updateFrontCameraLayout();
        enableKeepScreenOn();
    }

    // For video calls, sizes the local preview to the caller_front_camera dimensions and pins it
    // bottom-end. It then animates its bottom margin so the preview clears either the footer or,
    // in minimal mode, the navigation bar. For audio calls it just hides the preview.
    public final void updateFrontCameraLayout() {
        if (isVideoCall) {
            final int width = getResources().getDimensionPixelSize(R.dimen.caller_front_camera_width);
            final int height = getResources().getDimensionPixelSize(R.dimen.caller_front_camera_height);
            // Detect a software navigation bar once and cache the result
            if (!DisplayUtils.navigationBarChecked) {
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics realMetrics = new DisplayMetrics();
                display.getRealMetrics(realMetrics);
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                // A navigation bar is assumed when the real display is larger than the app-usable
                // area in either dimension, for example a real height of 1920 against a usable
                // 1794. The result is cached in static DisplayUtils fields for the process.
                DisplayUtils.hasNavigationBar = realMetrics.widthPixels > metrics.widthPixels
                        || realMetrics.heightPixels > metrics.heightPixels;
                DisplayUtils.navigationBarChecked = true;
            }
            int navigationBarHeight = 0;
            if (DisplayUtils.hasNavigationBar) {
                Resources resources = context.getResources();
                // navigation_bar_height is looked up by name in the platform resources. When it is
                // absent the id is 0 and the margin stays 0.
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    navigationBarHeight = resources.getDimensionPixelSize(resourceId);
                }
            }
            final int bottomMargin;
            // In minimal mode the footer is off screen, so the preview only needs to clear the
            // navigation bar. Otherwise it sits just above the footer's height.
            if (minimalMode) {
                bottomMargin = navigationBarHeight;
            } else {
                bottomMargin = getResources().getDimensionPixelSize(R.dimen.caller_footer_height);
            }

            // The cast requires the preview's parent to be a FrameLayout.
            final FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) mFrontCameraLayout.getLayoutParams();
            params.width = width;
            params.height = height;
            params.gravity = Gravity.BOTTOM | Gravity.END;

            // Starts from the current bottom margin, so a toggle made mid-animation continues from
            // wherever the margin stands. Each frame writes the margin and requests a new layout,
            // over 300 ms.
            final ValueAnimator animation = ValueAnimator.ofInt(params.bottomMargin,
                    bottomMargin);
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.bottomMargin = (int) animation.getAnimatedValue();
                    mFrontCameraLayout.requestLayout();
                }
            });
            animation.setDuration(300);
            animation.start();

            mFrontCameraLayout.setVisibility(VISIBLE);
        } else {
            mFrontCameraLayout.setVisibility(GONE);
        }
    }

    // Shows the line-busy state with close and recall buttons, plays a looping busy tone, releases
    // the screen-on flag and ends the call.
    public void showBusy() {
        mode = MODE_LINE_BUSY;

        setHeaderSize(true);

        setModeText(false, getResources().getString(R.string.calling_line_busy), true);
        mFooterLayout.setVisibility(GONE);
        avatarFull.setVisibility(GONE);

        mToastText.setVisibility(GONE);

        mFrontCameraLayout.setVisibility(GONE);

        dialer.setVisibility(GONE);
        dialer.resetSelector();

        mLineBusyLayout.setVisibility(VISIBLE);
        animateVisibility(mCloseButton, true);
        animateVisibility(mRecallButton, true);
        animateVisibility(mHangupButton, false);

        stopRingtone();
        stopSounds(true);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Tone volume follows the voice-call stream through getLogVolume, so both channels get the
        // same 0 to 1 gain.
        float k = getLogVolume(audioManager, AudioManager.STREAM_VOICE_CALL);
        try {
            // busy.mp3 is read from the APK assets. A missing asset or a prepare failure lands in
            // the catch, leaving the state shown but silent.
            AssetFileDescriptor afd = context.getAssets().openFd("busy.mp3");
            stopSounds(true);
            busyPlayer = new MediaPlayer();
            busyPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            busyPlayer.setVolume(k, k);
            // The tone loops until stopBusySound runs. Unlike the no-answer tone, no timer stops
            // it here.
            busyPlayer.setLooping(true);
            busyPlayer.prepare();
            busyPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        disableKeepScreenOn();
        // The call is ended through CallManager only when a listener is attached. showNoAnswer
        // does not end the call this way.
        if (listener != null) {
            CallManager.getInstance().endCall();
        }

    }

    // Shows the no-answer state with only the close button, cancels the call timeout and plays the
    // no-connection tone for a limited time.
    public void showNoAnswer() {
        mode = MODE_NO_ANSWER;

        setHeaderSize(true);

        setModeText(false, getResources().getString(R.string.calling_no_answered), true);
        mFooterLayout.setVisibility(GONE);
        avatarFull.setVisibility(GONE);

        mLineBusyLayout.setVisibility(VISIBLE);
        animateVisibility(mCloseButton, true);
        animateVisibility(mRecallButton, false);
        animateVisibility(mHangupButton, false);

        mToastText.setVisibility(GONE);

        mFrontCameraLayout.setVisibility(GONE);

        dialer.setVisibility(GONE);
        dialer.resetSelector();

        stopRingtone();
        stopSounds(true);
        cancelCallTimeout();

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Half of the voice-call gain. For example, a stream at 5 of 15 gives a gain of about
        // 0.15, which becomes about 0.075 here.
        float k = getLogVolume(audioManager, AudioManager.STREAM_VOICE_CALL)/2;
        try {
            AssetFileDescriptor afd = context.getAssets().openFd("no_connection.mp3");
            stopSounds(true);
            noConnectionPlayer = new MediaPlayer();
            noConnectionPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            noConnectionPlayer.setVolume(k, k);
            noConnectionPlayer.setLooping(true);
            noConnectionPlayer.prepare();
            noConnectionPlayer.start();
            handler = new Handler();
            // After caller_time_out_no_connection milliseconds, noConnectionTimeoutRunnable stops
            // the tone with notify false, so the activity receives onToneFinished.
            handler.postDelayed(noConnectionTimeoutRunnable, getResources().getInteger(R.integer.caller_time_out_no_connection));
        } catch (IOException e) {
            e.printStackTrace();
        }

        disableKeepScreenOn();
    }

    // Cleared state: the header is shrunk and every panel hidden. Unlike the busy and no-answer
    // states it leaves tones and the ringtone running and keeps the screen on.
    public void setCleared(String text) {
        mode = MODE_CLEAR;

        setHeaderSize(false);

        // A null or empty text leaves the previous mode text in place.
        if (text != null && !text.isEmpty()) {
            setModeText(false, text.trim(), true);
        }
        avatarFull.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);

        mToastText.setVisibility(GONE);

        mFrontCameraLayout.setVisibility(GONE);

        dialer.setVisibility(GONE);
        dialer.resetSelector();

        mLineBusyLayout.setVisibility(GONE);
        enableKeepScreenOn();
    }

    // Incoming state: the dialer is shown for answer and decline, the header and buttons are set
    // up, and the phone rings or vibrates according to the system ringer mode.
    public void setIncomingCall(String callerName) {
        mode = MODE_INCOMING;

        // Video calls put the header at in-call size. Audio calls shrink it and hide the name
        // line.
        setHeaderSize(isVideoCall);

        // The name and mode text change only for a non-empty argument. Otherwise the previous
        // calleeName stays.
        if (callerName != null && !callerName.isEmpty()) {
            calleeName = callerName.trim();
            mCallerNameText.setText(calleeName);
            setPositionFIO(true);
            setModeText(true, calleeName, true);
        }
        avatarFull.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);

        mLineBusyLayout.setVisibility(GONE);

        animateVisibility(mCloseButton, true);
        animateVisibility(mRecallButton, true);
        animateVisibility(mHangupButton, false);

        mToastText.setVisibility(GONE);
        timer.setVisibility(GONE);
        mFrontCameraLayout.setVisibility(GONE);
        mContainerLayout.setVisibility(GONE);
        dialer.resetSelector();
        dialer.setVisibility(VISIBLE);

        stopSounds(true);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float k = getLogVolume(audioManager, AudioManager.STREAM_RING);

        // Silent mode does nothing. Vibrate mode only vibrates. Normal mode plays the default
        // ringtone at ring-stream volume and also vibrates.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL: {
                // The previous ringtone is stopped before a new player replaces the field.
                if (ringtonePlayer != null) {
                    ringtonePlayer.stop();
                }
                stopSounds(false);

                Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                try {
                    // MediaPlayer.create returns a prepared player, or null on failure. A null
                    // result makes the next line throw, the catch absorbs it, and vibration still
                    // starts.
                    ringtonePlayer = MediaPlayer.create(context.getApplicationContext(),
                            ringtoneUri);
                    ringtonePlayer.setVolume(k, k);
                    ringtonePlayer.start();
                    ringtonePlayer.setOnCompletionListener(new RingtoneCompletionListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startVibration();
                break;
            }
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE: {
                // Vibrate.
                startVibration();
                break;
            }
        }
        enableKeepScreenOn();

    }

    // Outgoing state: the callee name and "outgoing" label are set, the hangup button and footer
    // are shown, and looping ringback beeps are played.
    public void setOutgoingCall(String callerName) {
        mode = MODE_OUTGOING;

        setHeaderSize(isVideoCall);

        if (callerName != null && !callerName.isEmpty()) {
            calleeName = callerName.trim();
            mCallerNameText.setText(calleeName);
            setPositionFIO(true);
            setModeText(true, calleeName, true);
        }

        mCallTypeText.setText(getResources().getString(R.string.calling_outgoing));
        mHangupButton.setImageResource(R.drawable.call_btn_red);

        avatarFull.setVisibility(GONE);

        mLineBusyLayout.setVisibility(GONE);

        mToastText.setVisibility(GONE);
        timer.setVisibility(GONE);

        // For video calls the preview fills the whole frame with no padding while the call rings.
        // showConnected later shrinks it through updateFrontCameraLayout.
        if (isVideoCall) {
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mFrontCameraLayout.setPadding(0, 0, 0, 0);
            mFrontCameraLayout.setLayoutParams(params);
            mFrontCameraLayout.setVisibility(VISIBLE);
        } else {
            mFrontCameraLayout.setVisibility(GONE);
        }

        animateVisibility(mCloseButton, false);
        animateVisibility(mRecallButton, false);
        animateVisibility(mHangupButton, true);

        dialer.setVisibility(GONE);
        dialer.resetSelector();

        mFooterLayout.setVisibility(VISIBLE);

        stopSounds(true);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float k = getLogVolume(audioManager, AudioManager.STREAM_VOICE_CALL);
        try {
            // long_beeps.mp3 loops at voice-call volume until a later state or button calls
            // stopSounds.
            AssetFileDescriptor afd = context.getAssets().openFd("long_beeps.mp3");
            stopSounds(true);
            outgoingPlayer = new MediaPlayer();
            outgoingPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            outgoingPlayer.setVolume(k, k);
            outgoingPlayer.setLooping(true);
            outgoingPlayer.prepare();
            outgoingPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        enableKeepScreenOn();
    }

    // Starts endless vibration, replacing any vibration already running.
    public final void startVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        // stopSounds(false) sends onToneFinished if a busy or no-connection tone was still
        // playing.
        stopSounds(false);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // With repeat index 0 the pattern waits 500 ms, then vibrates 500 ms, and loops from the
        // start until cancel is called by stopRingtone or by the next startVibration.
        long[] pattern = {500, 500};
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, 0);
        }
    }

    // Stops and releases the ringback player, then the busy and no-connection players.
    // onToneFinished fires only when notify is false and one of the latter two was actually
    // playing.
    public void stopSounds(boolean notify) {
        if (outgoingPlayer != null) {
            outgoingPlayer.stop();
            outgoingPlayer.release();
            outgoingPlayer = null;
        }
        stopBusySound(notify);
        stopNoConnectionSound(notify);
    }

    // Stops the ringtone without releasing it, and cancels vibration. A later setIncomingCall
    // creates a fresh player.
    public void stopRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    // Every state change resizes the header with animation. Only initViews sizes it without
    // animation.
    private void setHeaderSize(boolean duringCall) {
        applyHeaderSize(duringCall, true);
    }

    // Removes any pending timeout from the current handler, then posts callTimeoutRunnable on a
    // new Handler after caller_time_out milliseconds. Two calls in a row leave one pending run.
    public void startCallTimeout() {
        cancelCallTimeout();
        // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread,
        // normally the UI thread.
        handler = new Handler();
        handler.postDelayed(callTimeoutRunnable, getResources().
                getInteger(R.integer.caller_time_out));
    }
    // Posted by showNoAnswer to end the no-connection tone. notify false makes the activity hear
    // onToneFinished.
    public Runnable noConnectionTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopNoConnectionSound(false);
        }
    };

    public void cancelCallTimeout() {
        if (handler != null) {
            handler.removeCallbacks(callTimeoutRunnable);
        }
    }
    // Does nothing when no busy tone is playing, so onToneFinished is sent at most once per tone.
    public final void stopBusySound(boolean notify) {
        if (busyPlayer!= null) {
            busyPlayer.stop();
            busyPlayer.release();
            busyPlayer = null;
            if (!notify && listener != null) {
                ((ActivityCall.CallerAdapter) listener).onToneFinished();
            }
        }
    }

    // Same rule as stopBusySound, for the no-connection tone.
    public final void stopNoConnectionSound(boolean notify) {
        if (noConnectionPlayer!= null) {
            noConnectionPlayer.stop();
            noConnectionPlayer.release();
            noConnectionPlayer = null;
            if (!notify && listener != null) {
                ((ActivityCall.CallerAdapter) listener).onToneFinished();
            }
        }
    }

    // With minimize true the header ends at caller_header_height and the name line is shown. With
    // false it ends at caller_header_height_minimize and the name is hidden. The animated path
    // runs only when the state actually changes, and it toggles the name when the resize ends. The
    // direct path always writes the height.
    public final void applyHeaderSize(final boolean minimize, boolean animated) {
        final float nameOpeningHeight = getResources().getDimensionPixelSize(R.dimen.caller_header_height_minimize);
        final float nameClosingHeight = getResources().getDimensionPixelSize(R.dimen.caller_header_height);
        if (animated && headerMinimized != minimize) {
            final Animation expandAnimation = new ResizeAnimation(mHeaderLayout, -1, minimize ? nameOpeningHeight : nameClosingHeight, -1, minimize ? nameClosingHeight : nameOpeningHeight);
            expandAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationEnd(Animation arg0) {
                    mCallerNameText.setVisibility(minimize ? VISIBLE : GONE);
                }
            });
            mHeaderLayout.startAnimation(expandAnimation);

        } else {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeaderLayout.getLayoutParams();
            layoutParams.height = minimize ? (int) nameClosingHeight : (int) nameOpeningHeight;
            mHeaderLayout.setLayoutParams(layoutParams);
            mCallerNameText.setVisibility(minimize ? VISIBLE : GONE);
        }
        headerMinimized = minimize;
    }

    // Maps the stream's volume index onto a 0 to 1 gain on a logarithmic curve. For example, with
    // max 15: volume 0 gives log(15)/log(15) = 1, so the gain is 0. Volume 5 gives log(10)/log(15)
    // ≈ 0.85, so the gain is ≈ 0.15. Volume 14 gives log(1) = 0, so the gain is 1.
    public final float getLogVolume(AudioManager audioManager, int streamType) {
        int maxVolume = audioManager.getStreamMaxVolume(streamType);
        int currentVolume = audioManager.getStreamVolume(streamType);
        double numerator = Math.log(maxVolume - currentVolume) / Math.log(maxVolume);
        return (float) (1 - numerator);
    }

    //Установка анимации появления/скрытия
    public final void animateVisibility(View view, boolean appearing) {
        // Acts only when the current visibility differs from the target. The view scales about its
        // centre, from 0.2 to full size when appearing or down to 0.2 when hiding, over 500 ms,
        // and its visibility is set right after the animation starts.
        boolean visible = view.getVisibility() == View.VISIBLE;
        if (visible != appearing) {
            int duration = 500;
            Animation expandAnimation;
            if (appearing) {
                expandAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

            } else {
                expandAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f );
            }

            expandAnimation.setDuration(duration);
            view.startAnimation(expandAnimation);
            view.setVisibility(appearing ? View.VISIBLE : View.GONE);
        }
    }

    // Slides the footer below the screen, or back, for a connected video call. The hangup button
    // is disabled while the slide runs, and the front-camera margin is then realigned.
    private void setMinimalMode(final boolean minimize) {
        minimalMode = minimize;
        // getContext() must be an Activity, or this cast throws.
        Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The distance from the footer's top to the screen bottom. For example, a 1920 px screen
        // with the footer at y 1600 moves it down by 320 px.
        final float headerMinimizeHeight = point.y - mFooterLayout.getY();
        // Expanding makes the footer visible when the slide starts. Minimizing makes it INVISIBLE
        // when the slide ends. Either way the hangup button is clickable again afterwards.
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(!minimize){
                    mFooterLayout.setVisibility(VISIBLE);
                }
                mHangupButton.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(minimize){
                    mFooterLayout.setVisibility(INVISIBLE);
                }
                mHangupButton.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        if (minimize) {
            footerHidden = true;
            mFooterLayout.setVisibility(VISIBLE);
            mLineBusyLayout.setVisibility(INVISIBLE);
            dialer.setVisibility(INVISIBLE);
            mFooterLayout.animate().translationY(headerMinimizeHeight).setListener(listener).setDuration(300).start();
            // For audio calls the content container is hidden as well.
            if (!isVideoCall){
                mContainerLayout.setVisibility(INVISIBLE);
            }
        } else {
            // minimalMode is already false at this point, but the slide and the camera update are
            // skipped when the footer was never hidden.
            if (!footerHidden) {
                return;
            }
            footerHidden = false;
            mFooterLayout.animate().translationY(0).setDuration(300).setListener(listener).start();
            mFooterLayout.setVisibility(VISIBLE);
        }
        updateFrontCameraLayout();
    }

    // Centres the caller name when true and aligns it to the parent's start when false. setTimer
    // moves it to the start while a timer is shown.
    private void setPositionFIO(boolean center) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCallerNameText.getLayoutParams();
        if (center) {
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.removeRule(ALIGN_PARENT_START);
            mCallerNameText.setLayoutParams(layoutParams);
        } else {
            layoutParams.removeRule(CENTER_HORIZONTAL);
            layoutParams.addRule(ALIGN_PARENT_START);
            mCallerNameText.setLayoutParams(layoutParams);
        }
    }

    // Shows or hides the full-size avatar. A change of state goes through AvatarRevealTask, posted
    // to avatarFull's message queue. When the state already matches, visibility is just set again.
    private void setVisibleAvatarFull(final boolean needVisible) {
        final boolean isShowing = avatarFull.getVisibility() == View.VISIBLE;
        if (isShowing != needVisible) {
            final RelativeLayout parent = (RelativeLayout) mAvatar.getParent();
            // The centre of the small avatar's parent. For example, with left 0 and right 1080 the
            // x centre is 540.
            final int cx = (parent.getRight() + parent.getLeft()) / 2;
            final int cy = (parent.getBottom() + parent.getTop()) / 2;
            // The reveal runs between half of caller_no_video_avatar_size and the larger side of
            // the small avatar.
            final int finalRadius = Math.max(mAvatar.getWidth(), mAvatar.getHeight());
            final int shortRadius = getResources()
                    .getDimensionPixelSize(R.dimen.caller_no_video_avatar_size) / 2;
            avatarFull.post(new AvatarRevealTask(this, needVisible, cx, cy, shortRadius, finalRadius));
        } else {
            avatarFull.setVisibility(needVisible ? View.VISIBLE : View.GONE);
        }
    }

    // The flag lives on the root view, so it holds the screen on only while this view is attached
    // and visible.
    public final void enableKeepScreenOn() {
        mRootLayout.setKeepScreenOn(true);
    }

    public final void disableKeepScreenOn() {
        mRootLayout.setKeepScreenOn(false);
    }

    // Inflates the layout, looks up the children and wires the dialer and button callbacks. It
    // must run before any state method, since all of them use these fields.
    public void initViews(Context context) {

        this.context = context;

        // In a layout editor preview nothing is inflated, and every view field stays null.
        if (isInEditMode()) {
            return;
        }

        // Inflated with no parent and then added, so the layout's root becomes this view's single
        // child.
        View view = RelativeLayout.inflate(this.context,
                R.layout.view_caller, null);
        if (view != null) {
            addView(view);
        } else {
            return;
        }

        mLocalVideoView = view.findViewById(R.id.local_gl_surface_view);
        mRemoteVideoView = view.findViewById(R.id.remote_gl_surface_view);
        dialer = view.findViewById(R.id.psDialer);

        // Answer and decline both act only when a listener is attached.
        dialer.setOnDialerListener(new PSDialer.DialerListener() {
            @Override
            public void onAnswered() {
                if (listener != null) {
                    // Answering goes ahead only once the permissions are held (else the permission
                    // result answers), and then runs in a fixed order: WebRTC, audio, Respond.
                    ActivityCall activity = ((ActivityCall.CallerAdapter) listener).activity;
                    if (activity.checkPermissions()) {
                        activity.initWebRtc();
                        activity.configureAudio(activity.callType);
                        activity.acceptCall();
                    }
                }
            }

            // Declining an incoming call ends it on both sides.
            @Override
            public void onCancelled() {
                if (listener != null) {
                    ((ActivityCall.CallerAdapter) listener).activity.hangUp();
                }
            }
        });



        mRootLayout = view.findViewById(R.id.rlRoot);
        mContainerLayout = view.findViewById(R.id.llContainer);

        // Tapping the content toggles minimal mode, but only during a connected video call.
        mContainerLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mode == MODE_CONNECTED && isVideoCall) {
                    setMinimalMode(!minimalMode);
                }
            }
        });

        mHeaderLayout = view.findViewById(R.id.rlHeader);
        mFooterLayout = view.findViewById(R.id.llFooter);
        
        mLineBusyLayout = view.findViewById(R.id.llLineBusy);
        mFrontCameraLayout = view.findViewById(R.id.llFrontCamera);

        mCallerNameText = view.findViewById(R.id.tvFIOCaller);
        mModeText = view.findViewById(R.id.tvMode);
        mToastText = view.findViewById(R.id.tvToast);
        mCallTypeText = view.findViewById(R.id.tvTypeCall);

        mModeView = view.findViewById(R.id.vMode);

        mHangupButton = view.findViewById(R.id.ibPhoneDown);
        micIcon = view.findViewById(R.id.mic);
        loudspeakerIcon = view.findViewById(R.id.loudspeaker);

        // Hangs up through the activity. Tones and the screen state change only when the activity
        // later calls a state method.
        mHangupButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ActivityCall activity = ((ActivityCall.CallerAdapter) listener).activity;
                    activity.hangUp();
                }
            }
        });

        mRecallButton = view.findViewById(R.id.ibRecall);

        // Redials in place: stops tones, restarts the call timeout, switches this view to the
        // outgoing state, then places the call through CallManager with the activity's call id and
        // type.
        mRecallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ActivityCall activity = ((ActivityCall.CallerAdapter) listener).activity;
                    activity.callView.stopSounds(true);
                    activity.callView.startCallTimeout();
                    activity.callView.setOutgoingCall(activity.displayName);
                    CallManager.getInstance().call(activity, activity.callId, activity.callType);
                }
            }
        });

        mCloseButton = view.findViewById(R.id.ibClose);

        // Tears everything down before hanging up and closing the activity: call timeout,
        // ringtone, tones and the activity's timeout timer.
        mCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ActivityCall activity = ((ActivityCall.CallerAdapter) listener).activity;
                    activity.callView.cancelCallTimeout();
                    activity.callView.stopRingtone();
                    activity.callView.stopSounds(true);
                    ActivityCall.cancelTimeoutTimer(activity);
                    activity.hangUp();
                    activity.finish();
                }
            }
        });
        // The icon starts in the selected state, matching setLoudSpeakerEnabled(true).
        loudspeakerIcon.setSelected(true);
        loudspeakerIcon.setOnClickListener(new CallerClickListener(this,1));

        mAvatar =  view.findViewById(R.id.psivAvatar);
        avatarFull = view.findViewById(R.id.psivAvatarFull);
        timer = view.findViewById(R.id.tvTimer);

        callTimeoutRunnable = new CallTimeoutRunnable(this);

        // isVideoCall is false here, so the header starts without animation at
        // caller_header_height_minimize with the name hidden.
        applyHeaderSize(isVideoCall, false);
        // Starts with empty mode text and the mode view hidden, without animation, so
        // modeViewHidden starts true.
        setModeText(true, "", false);
    }

    // Shows the lost-connection toast and brings the footer back if minimal mode had hidden it.
    public void showLostConnection() {
        mToastText.setText(getResources().getString(R.string.calling_lost_connect));
        mToastText.setVisibility(VISIBLE);
        setMinimalMode(false);
    }

    // visibility true hides the mode view, fading it from 1 to 0 over 300 ms when animated and the
    // state changes. false shows it, fading it in. The mode text itself is made INVISIBLE only for
    // video calls with visibility true.
    public final void setModeText(final boolean visibility, String text, boolean animated) {
        if (isVideoCall && visibility) {
            mModeText.setVisibility(View.INVISIBLE);
        } else {
            mModeText.setVisibility(View.VISIBLE);
        }
        mModeText.setText(text);
        if (animated && modeViewHidden != visibility) {
            final AlphaAnimation animation = new AlphaAnimation(visibility ? 1f : 0f, visibility ? 0f : 1f);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mModeView.setVisibility(visibility ? View.INVISIBLE : View.VISIBLE);
                }
            });
            animation.setDuration(300);
            mModeView.startAnimation(animation);
        } else {
            mModeView.setVisibility(visibility ? View.INVISIBLE : View.VISIBLE);
        }
        modeViewHidden = visibility;
    }

    public void setOnPSCallerListener(CallerListener listener) {
        this.listener = listener;
    }

    // An empty URL just clears hasAvatar. Otherwise the same URL is loaded twice through Glide:
    // once as a circular drawable for the small avatar and once centre-cropped for the full-size
    // one.
    public void setAvatar(String avatarURL) {
        Logger.log("setAvatar, avatarURL = " + avatarURL);
        // avatarURL must be non-null, since equalsIgnoreCase is called on it.
        if (!avatarURL.equalsIgnoreCase("")) {
            RequestBuilder<Bitmap> custom = Glide.with(getContext()).asBitmap()
                    .load(avatarURL).
                    centerCrop();
            // setResource is overridden so the loaded bitmap is wrapped in a circular
            // RoundedBitmapDrawable before it is shown.
            custom.into(new BitmapImageViewTarget(mAvatar) {
                @Override
                public void setResource(Bitmap resource) {
                    Resources resources = PSCaller.this.getContext().getResources();
                    RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(resources, resource);
                    circle.setCircular(true);
                    mAvatar.setImageDrawable(circle);
                }
            });

            RequestBuilder<Bitmap> large = Glide.with(getContext()).asBitmap()
                    .load(avatarURL).
                    centerCrop();
            large.into(avatarFull);

            // Set immediately, before either load completes, so a failed load still counts as
            // having an avatar.
            hasAvatar = true;
        } else {
            hasAvatar = false;
        }
    }

    // Shows the given title as a toast and brings the footer back, as showLostConnection does.
    public void setNoInternet(String title) {
        mToastText.setVisibility(VISIBLE);
        setMinimalMode(false);
        mToastText.setText(title);
    }

    // A negative value hides the timer and centres the name. Otherwise it shows mm:ss and moves
    // the name to the start.
    public void setTimer(long millis) {
        if (timer != null) {
            if (millis >= 0) {
                // Minutes wrap at 60. For example, 125000 ms gives 2 minutes and 125 % 60 = 5
                // seconds, shown as "02:05", and 3725000 ms shows the same.
                String form = String.format("%02d:%02d", millis / 60000 % 60, millis / 1000 % 60);
                timer.setText(form);
                timer.setVisibility(View.VISIBLE);
                setPositionFIO(false);
            } else {
                timer.setVisibility(View.GONE);
                setPositionFIO(true);
            }
        }
    }

    // Keeps the selected state and the icon in step, so the click handler can read isSelected for
    // the current loudspeaker setting.
    public void setLoudSpeakerEnabled(boolean on) {
        if (on) {
            loudspeakerIcon.setSelected(true);
            loudspeakerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_loudspeaker_on));
        } else {
            loudspeakerIcon.setSelected(false);
            loudspeakerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_loudspeaker_off));
        }
    }
}
