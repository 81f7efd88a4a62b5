/*
 * Builds a small badge: a FrameLayout holding one centred TextView that shows the pro string in
 * the primary colour at 10sp over a background drawable. The text view is at least 42 by 18 dp.
 * Tapping anywhere on the frame shows a long toast with the premium info string.
 */
package com.dormezo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormezo.syncmeapp.R;

import unnamed.ActivityUtils;
import unnamed.DimensionUtils2;

public class ProIndicatorView extends FrameLayout {
    public ProIndicatorView(Context context) {
        super(context);
        initView(context);
    }

    public ProIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors call this. Each further call adds another TextView child and replaces the
     * click listener.
     */
    public void initView(Context context) {
        TextView tv = new TextView(context);
        tv.setBackgroundResource(R.drawable.contact_info_field_pro_indicator);
        tv.setGravity(Gravity.CENTER);
        // The 12 dp side and 8 dp top and bottom padding go on the frame, not the text view, so
        // taps on the padding also reach the click listener.
        setPadding((int)DimensionUtils2.convertDpToPixel(context, 12), (int)DimensionUtils2.convertDpToPixel(context, 8), (int)DimensionUtils2.convertDpToPixel(context, 12), (int)DimensionUtils2.convertDpToPixel(context, 8));
        tv.setMinimumHeight((int)DimensionUtils2.convertDpToPixel(context, 18));
        tv.setMinimumWidth((int)DimensionUtils2.convertDpToPixel(context, 42));
        tv.setText(R.string.pro);
        tv.setTextColor(ActivityUtils.getColor(context, R.color.colorPrimary));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setOnClickListener(v -> Toast.makeText(v.getContext(), R.string.com_dormezo_fragment_server_contact_details__content__premium_info, Toast.LENGTH_LONG).show());
        // Wrap-content size with centre gravity keeps the badge at its own size, centred in the
        // frame.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(tv, layoutParams);
    }
}
