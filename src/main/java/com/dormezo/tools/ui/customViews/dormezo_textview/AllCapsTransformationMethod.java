package com.dormezo.tools.ui.customViews.dormezo_textview;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

/**
 * All Caps Transformation Method
 */
public class AllCapsTransformationMethod implements TransformationMethod {

    /**
     * Used to store the transformation method enabled state
     */
    private final boolean mEnabled;
    /**
     * Used for {@link String#toUpperCase(Locale)}
     */
    private final Locale mLocale;

    /**
     * @param context The context to get configuration Locale
     */
    public AllCapsTransformationMethod(Context context) {
        this.mEnabled = true;
        // The locale is read once here, so a later configuration change does not affect the
        // casing.
        this.mLocale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // A null source gives a null result. The text is flattened with toString(), so any styling
        // spans are dropped, and its case follows the locale captured in the constructor.
        return (mEnabled && source != null) ? source.toString().toUpperCase(mLocale) : null;
    }

    @Override
    public void onFocusChanged(View view, CharSequence charSequence, boolean b, int i, Rect rect) {

    }
}
