/*
 * Edit text that reports the back key to a listener through onKeyPreIme, which sees key events
 * before the input method does. The listener is told on key release, and the event is still passed
 * to the superclass, so the keyboard's own back handling is unchanged.
 */
package com.dormezo.tools.ui.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditText extends AppCompatEditText {

    private OnBackButtonPressedListener mOnBackButtonPressedListener;

    public EditText(Context context) {
        super(context);

    }

    public EditText(Context context, AttributeSet attrs) {

        super(context, attrs);
    }


    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_UP&&mOnBackButtonPressedListener!=null){
            // Fires only on key-up, so one press notifies once.
            mOnBackButtonPressedListener.onBackPressed();
        }
        // Returning the superclass result rather than true leaves the event unconsumed, so the
        // input method can still act on it, such as hiding itself.
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Passing null stops the notifications.
     */
    public void setOnBackButtonPressedListener(OnBackButtonPressedListener listener){
        mOnBackButtonPressedListener = listener;
    }

    public interface OnBackButtonPressedListener {
        void onBackPressed();
    }
}
