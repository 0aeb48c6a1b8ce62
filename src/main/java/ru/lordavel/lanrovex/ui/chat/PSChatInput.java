/*
 * A chat input view that inflates a form with a text field, a send button and an attach button,
 * and adds it as its only child. A text watcher shows the send button while the text has any
 * non-whitespace character, and shows the attach button otherwise. Key and touch dispatch manage
 * whether the field can hold focus: the back key turns focusability off, and a touch released over
 * the field turns it back on and requests focus. Callers add click handlers and extra watchers
 * through the setters, which use the views found in the constructor.
 */
package ru.lordavel.lanrovex.ui.chat;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.lordavel.lanrovex.R;

public class PSChatInput extends LinearLayout {
    public TextView messageEditText;
    public ImageView sendButton;
    public ImageView attachFileButton;

    public PSChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with no parent, so the layout params are set explicitly before it is added to
        // this view.
        View inflatedView = View.inflate(getContext(), R.layout.view_chat_input_form, null);

        if (inflatedView != null) {
            messageEditText = (TextView)inflatedView.findViewById(R.id.chat_send_message_edit_text);
            if(messageEditText != null) {
                // The watcher field is already assigned here, because instance field initializers
                // run right after super() and before the rest of the constructor.
                messageEditText.addTextChangedListener(inputTextWatcher);
            }
            sendButton = (ImageView)inflatedView.findViewById(R.id.chat_send_message_button);
            attachFileButton = (ImageView)inflatedView.findViewById(R.id.chat_attach_file_button);

            // Вписываем View на все свободное место в целевом поле
            ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inflatedView.setLayoutParams(lParams);

            this.addView(inflatedView);
        }
    }

    public TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputText = getInputText();

            // All whitespace is stripped before the length check, so "  \n" counts as empty and
            // shows attach, while " hi" shows send.
            if (inputText.replaceAll("\\s+", "").length() == 0) {
                sendButton.setVisibility(GONE);
                attachFileButton.setVisibility(VISIBLE);
            } else {
                sendButton.setVisibility(VISIBLE);
                attachFileButton.setVisibility(GONE);
            }
        }
    };

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent e) {
        // Runs before the input method sees the key, so the field drops focus even while the
        // keyboard is open; the event is still passed on below.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // losing focus on back key event
            messageEditText.setFocusable(false);
        }
        return super.dispatchKeyEventPreIme(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Rect r = new Rect();

        // The touch point is in this view's coordinates, and the field's bounds come from
        // getHitRect, which gives them in the field's parent's coordinates.
        messageEditText.getHitRect(r);
        if(r.contains((int)ev.getX(), (int)ev.getY())) {
            // Focus is restored only on release, and every event, including this one, is still
            // dispatched normally below.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                messageEditText.setFocusableInTouchMode(true);
                messageEditText.requestFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public String getInputText() {
        return messageEditText.getText().toString();
    }

    /**
     * Null is ignored; setText triggers the watcher, so the button swap follows the new text.
     */
    public void setInputText(String text) {
        if (text != null) {
            messageEditText.setText(text);
        }
    }

    /**
     * Adds a listener, not a replacement, so repeated calls stack up and the internal watcher
     * keeps running.
     */
    public void setOnInputChangeListener(TextWatcher changeListener) {
        if (messageEditText != null) {
            messageEditText.addTextChangedListener(changeListener);
        }
    }

    public void setOnSendButtonClickEvent(OnClickListener clickListener) {
        sendButton.setOnClickListener(clickListener);
    }

    public void setOnAttachFileClickEvent(OnClickListener clickListener) {
        attachFileButton.setOnClickListener(clickListener);
    }
}
