/*
 * Swipe-style call dialer: the user drags a selector image inside the root layout and releases it
 * over the answer or cancel button, which fires a DialerListener callback. A touch-down on the
 * selector records the finger's offset and sets pressed. While pressed is true, the root layout's
 * listener handles the move and up events. Each move clamps and repositions the selector, fades it
 * by its distance from the centre, and swaps a small button for its enlarged version while the
 * selector overlaps it. Release over a highlighted button reports that button; otherwise
 * resetSelector returns the selector to its inflated layout. initViews must run before any touch,
 * because it finds the views and attaches both listeners.
 */
package ru.lordavel.mobile.webrtc.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ru.lordavel.lanrovex.R;

public class PSDialer extends RelativeLayout {

    public Context context;
    public RelativeLayout rootLayout;
    public ImageView selectorView, cancelButton, answerButton, cancelBigButton, answerBigButton;
    /**
     * Receives onAnswered or onCancelled on release; when it is null, releasing over a button only
     * hides the selector.
     */
    public DialerListener dialerListener;

    /**
     * pressed gates the root listener; the two highlight flags record which enlarged button is
     * showing and decide what a release reports.
     */
    public boolean pressed, cancelHighlighted, answerHighlighted;
    /**
     * Finger position inside the selector at touch-down, subtracted from later root coordinates so
     * the selector keeps its grab point under the finger.
     */
    public int touchStartX, touchStartY;
    /**
     * Selector layout params captured after inflation; resetSelector restores them to snap the
     * selector back.
     */
    public ViewGroup.LayoutParams defaultLayoutParams;

    public interface DialerListener {

        void onAnswered();

        void onCancelled();

    }

    /**
     * Ignores events unless a drag began on the selector, and returns true in every case so the
     * root keeps receiving the gesture's events.
     */
    public OnTouchListener rootTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (pressed) {
                System.err.println("Display If  Part ::->" + pressed);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                        pressed = false;
                        // Both flags can be true at once, and then both callbacks fire, cancel
                        // first.
                        if (answerHighlighted || cancelHighlighted){
                            // The selector stays invisible at its dropped position; it is not
                            // moved back here.
                            selectorView.setAlpha(0.0f);

                            if (cancelHighlighted && dialerListener != null){
                                dialerListener.onCancelled();
                            }

                                if (answerHighlighted && dialerListener != null)
                                    dialerListener.onAnswered();

                            answerHighlighted = cancelHighlighted = false;

                        } else
                            resetSelector();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: grabbing the selector 40px from its left and moving the finger
                        // to root x=300 gives a left margin of 260.
                        int x = (int) event.getX() - touchStartX;
                        int y = (int) event.getY() - touchStartY;

                        int maxLeft = rootLayout.getWidth() - selectorView.getWidth();
                        int maxTop = rootLayout.getHeight() - selectorView.getHeight();

                        // Clamps the selector's box so it stays inside the root layout.
                        if (x > maxLeft)
                            x = maxLeft;
                        else if (x < 0)
                            x = 0;
                        if (y > maxTop)
                            y = maxTop;
                        else if (y < 0)
                            y = 0;

                        // The selector box is twice the selector_btn_width dimension; the fresh
                        // params carry only top and left margins, so any alignment rules from the
                        // inflated params are dropped.
                        int size = getResources().getDimensionPixelSize(R.dimen.selector_btn_width) * 2;
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(new MarginLayoutParams(size, size));
                        lp.setMargins(x, y, 0, 0);

                        // Alpha falls linearly from 1 at the dialer's centre to 0.5 at the near
                        // edge of the target button. Example: width 1000 and answerButton left 800
                        // give maxMove -6; posX 650 gives delta -150, then -150/-6=25, so res is
                        // 0.75.
                        if (!answerHighlighted && !cancelHighlighted){
                            float posX = x + selectorView.getWidth() / 2;
                            float res;
                            if (posX > getWidth() / 2){
                                float maxMove = (((float) (getWidth() / 2)) - answerButton.getLeft()) / 50;
                                float delta = ((float) (getWidth() / 2)) - posX;
                                res = (100 - delta / maxMove) / 100.f;
                            } else {
                                float maxMove = ((-(float) (getWidth() / 2)) + cancelButton.getRight()) / 50;
                                float delta = -(((float) (getWidth() / 2)) - posX);
                                res = (100 - delta / maxMove) / 100.f;
                            }
                            Log.w("ALPHA", "posX=" + posX + " res=" + res);
                            selectorView.setAlpha(res);
                        }

                        // Passing the current flag gives hysteresis: entering a button needs the
                        // deeper overlap, while staying highlighted needs only touching.
                        if (isOverlapping(PSDialer.this, selectorView, answerButton, answerHighlighted)) {
                            animateToggle(PSDialer.this, true, answerButton, answerBigButton);
                            // Near-zero alpha hides the selector while the enlarged button shows.
                            selectorView.setAlpha(0.001f);
                            answerHighlighted = true;
                        } else {
                            // The enlarged answer view collapses only when cancel is not
                            // highlighted; cancel's flag here still holds its value from the
                            // previous move.
                            if (!cancelHighlighted)
                                animateToggle(PSDialer.this, false, answerButton, answerBigButton);
                            answerHighlighted = false;
                        }

                        if (isOverlapping(PSDialer.this, selectorView, cancelButton, cancelHighlighted)) {
                            animateToggle(PSDialer.this, true, cancelButton, cancelBigButton);
                            selectorView.setAlpha(0.001f);
                            cancelHighlighted = true;
                        } else {
                            if (!answerHighlighted)
                                animateToggle(PSDialer.this, false, cancelButton, cancelBigButton);
                            cancelHighlighted = false;
                        }

                        // Applied last, so the overlap checks above use the selector's position
                        // from the previous layout.
                        selectorView.setLayoutParams(lp);
                        break;
                }
            }
            return true;
        }
    };

    /**
     * Scales targetView about its centre from 20% to full size when expanding, or the reverse,
     * over 200 ms. The visibility guard turns repeated calls with the same expand value into
     * no-ops, so move events don't restart the animation. Visibility is switched right after the
     * animation starts.
     */
    public static void animateToggle(PSDialer dialer, final boolean expand, View sourceView, View targetView) {

        if ((targetView.getVisibility() == View.VISIBLE) != expand) {

            ScaleAnimation scaleAnimation;
            if (expand)
                scaleAnimation = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            else
                scaleAnimation = new ScaleAnimation(1f, 0.2f, 1f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            targetView.startAnimation(scaleAnimation);
            targetView.setVisibility(expand ? View.VISIBLE : View.INVISIBLE);
        }

    }

    // Until the target is highlighted, the views must overlap horizontally by an extra 25dp on each side
    public static boolean isOverlapping(PSDialer dialer, final View view1, final View view2, final boolean highlighted) {
        // Density factor from the system display metrics: for example 480 dpi / 160 = 3, so the
        // 25dp margin becomes 75px.
        final float d = Resources.getSystem().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        final int interceptionLevel = highlighted ? 0 : Math.round(d * 25);
        // getLeft and the other edges are relative to each view's own parent, so the comparison
        // holds only when both views share one.
        return view1.getLeft() + interceptionLevel < view2.getRight()
                && view1.getRight() - interceptionLevel > view2.getLeft()
                && view1.getTop() < view2.getBottom()
                && view1.getBottom() > view2.getTop();
    }

    /**
     * Starts a drag by setting pressed and storing the touch offset inside the selector. Returning
     * false leaves the event unconsumed here so it can reach the root layout, whose listener takes
     * the rest of the gesture.
     */
    public OnTouchListener selectorTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    touchStartX = (int) event.getX();
                    touchStartY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    break;
            }
            return false;
        }
    };

    public PSDialer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    /**
     * Skipped in the layout editor. Inflates view_dialer without a parent, then adds it with
     * match-parent width and wrap-content height; the selector's params are saved last for
     * resetSelector. A subclass override replaces all of this, because the constructor's call
     * dispatches to it.
     */
    public void initViews(Context context) {
        this.context = context;
        if (!isInEditMode()) {
            View view = inflate(this.context, R.layout.view_dialer, null);
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(view);

            rootLayout = (RelativeLayout) view.findViewById(R.id.rlRoot);
            rootLayout.setOnTouchListener(rootTouchListener);

            answerButton = (ImageView) view.findViewById(R.id.ivAnswer);
            cancelButton = (ImageView) view.findViewById(R.id.ivCancel);
            answerBigButton = (ImageView) view.findViewById(R.id.ivAnswerBig);
            cancelBigButton = (ImageView) view.findViewById(R.id.ivCancelBig);
            selectorView = (ImageView) view.findViewById(R.id.ivSelector);
            selectorView.setOnTouchListener(selectorTouchListener);
            defaultLayoutParams = selectorView.getLayoutParams();
        }
    }

    /**
     * Restores the saved params and full opacity.
     */
    public void resetSelector() {
        if (defaultLayoutParams != null)
            selectorView.setLayoutParams(defaultLayoutParams);
        selectorView.setAlpha(1.0f);
    }

    public void setOnDialerListener(DialerListener dialerListener) {
        this.dialerListener = dialerListener;
    }

}
