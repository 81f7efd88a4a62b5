/*
 * A text view that, when inflated from XML, re-reads the raw android:text attribute and either
 * defers loading a numeric resource reference or sets the literal text.
 */
package com.quarario.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SCTextView extends AppCompatTextView {

    /**
     * Without an AttributeSet there is no attribute to read, so only this constructor skips
     * readTextAttribute.
     */
    public SCTextView(Context context) {
        super(context);
    }

    public SCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readTextAttribute(attrs);
    }

    public SCTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readTextAttribute(attrs);
    }

    private void readTextAttribute(AttributeSet attrs) {

        String value = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
                "text");

        if (value != null && !value.isEmpty()) {

            try {

                // A resource reference is given as "@<id>"
                final Integer resId = Integer.parseInt(value.substring(1));

                b_2.a(new a_2() {
                    @Override
                    public void a() {
                        SCTextView.this.setText(b_2.a(resId.intValue()));
                    }
                });

            } catch (NumberFormatException e) {
                // Default string
                setText(value);
            }
        }
    }
}
