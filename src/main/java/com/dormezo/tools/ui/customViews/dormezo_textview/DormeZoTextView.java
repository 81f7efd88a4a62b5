/*
 * Adds two behaviours on top of the AppCompat text view. A boolean from its own styleable gives it
 * a scrolling movement method, and a marquee-ellipsized view selects itself after each layout.
 * Upper-casing is done by a transformation method that uses the configuration locale rather than
 * by the platform's caps setting.
 */
package com.dormezo.tools.ui.customViews.dormezo_textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dormezo.syncmeapp.R;

public class DormeZoTextView extends AppCompatTextView {

    private boolean mAllCaps;

    public DormeZoTextView(Context context) {
        this(context, null);
    }

    public DormeZoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DormeZoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DormeZoTextView, defStyleAttr, 0);

            // first attribute of the DormeZoTextView styleable
            boolean isLinkable = typedArray.getBoolean(0, false);
            // When the flag is true the text gets scroll movement, and otherwise the default
            // movement method stays.
            if (isLinkable) {
                setMovementMethod(new ScrollingMovementMethod());
            }

            typedArray.recycle();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // TextView only animates a marquee while the view is selected or focused, so selecting it
        // here starts scrolling without focus.
        if (getEllipsize() == TextUtils.TruncateAt.MARQUEE && !isSelected()) {
            setSelected(true);
        }
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        // The flag starts false, so setAllCaps(false) before any true call does nothing. This
        // override never calls super.setAllCaps.
        if (mAllCaps == allCaps) {
            return;
        }
        mAllCaps = allCaps;
        if (mAllCaps) {
            setTransformationMethod(new AllCapsTransformationMethod(getContext()));
        } else {
            // Clearing sets the transformation method to null, which also drops any other one set
            // on the view.
            setTransformationMethod(null);
        }
    }
}
