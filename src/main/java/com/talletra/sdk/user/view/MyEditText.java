package com.talletra.sdk.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MyEditText extends EditText {

    private BackListener listener;
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListener(BackListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies the listener when the back key is pressed before the IME handles it.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up calls the listener, so it runs once per press.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (listener != null && event.getAction() == KeyEvent.ACTION_UP) {
                    listener.back(this);
                }
                break;
            default:
                break;
        }
        // Returning false lets the input method and the view still handle back; the listener only
        // observes.
        return false;
    }

    public interface BackListener {
        void back(TextView view);
    }
}
