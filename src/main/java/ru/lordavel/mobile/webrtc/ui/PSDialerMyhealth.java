/*
 * Dialer variant that inflates view_dialer_my_health and reports answer or cancel through plain
 * taps on the two enlarged button views, with no dragging.
 */
package ru.lordavel.mobile.webrtc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import ru.lordavel.lanrovex.R;

public class PSDialerMyhealth extends PSDialer
{

    public Context context2;
    public ImageView cancelBigButton2, answerBigButton2;
    /**
     * Kept apart from the parent's dialerListener; only this class's click handlers read it.
     */
    public PSDialer.DialerListener listener;

    public PSDialerMyhealth(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context2 = context;
        initViews(context);
    }

    /**
     * Replaces the parent's inflation completely, so PSDialer's selector, small buttons and drag
     * listeners are never set up here.
     */
    @Override
    public void initViews( Context context) {
        this.context2 = context;
        if (!isInEditMode()) {
            View view = inflate(this.context2, R.layout.view_dialer_my_health, null);
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(view);

            answerBigButton2 = (ImageView) view.findViewById(R.id.ivAnswerBig);
            cancelBigButton2 = (ImageView) view.findViewById(R.id.ivCancelBig);

            answerBigButton2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onAnswered();
                }

            });

            cancelBigButton2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onCancelled();
                }

            });
        }
    }

    /**
     * Left empty because the parent version uses selectorView, which this class never assigns.
     */
    @Override
    public void resetSelector()
    {


    }

    @Override
    public void setOnDialerListener(PSDialer.DialerListener dialerListener) {this.listener = dialerListener;}
}
