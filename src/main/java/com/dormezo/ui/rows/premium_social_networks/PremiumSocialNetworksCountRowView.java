/*
 * FrameLayout whose one- and two-argument constructors chain down to the three-argument one. It
 * holds a RowViewBuilder, but none of the code shown builds or adds a row.
 */
package com.dormezo.ui.rows.premium_social_networks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.RowViewBuilder;

public class PremiumSocialNetworksCountRowView extends FrameLayout {
    final RowViewBuilder builder = new RowViewBuilder();

    public PremiumSocialNetworksCountRowView(Context context) {
        this(context, null);
    }

    public PremiumSocialNetworksCountRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PremiumSocialNetworksCountRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
