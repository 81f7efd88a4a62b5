/*
 * Loads Roboto typefaces from the app's assets and caches each in a static map keyed by font type,
 * so createFromAsset runs only on the first request for a type and later calls return the same
 * Typeface.
 */
package com.dormezo.activities.custom_views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontLoader {
    private static final Map<FontType, Typeface> mTypefacesMap = new HashMap<>();

    public enum FontType {
        ROBOTO_LIGHT("fonts/Roboto-Light.ttf"),
        ROBOTO_BOLD("fonts/Roboto-Bold.ttf"),
        ROBOTO_REGULAR("fonts/Roboto-Regular.ttf"),
        ;

        /**
         * Path relative to the assets root, passed straight to Typeface.createFromAsset.
         */
        private final String mPathToFontFile;

        FontType(String pathToFontFile) {
            this.mPathToFontFile = pathToFontFile;
        }
    }

    public static Typeface getTypeFace(Context context, final FontType fontType) {
        Typeface result = mTypefacesMap.get(fontType);
        if (result != null)
            return result;

        Typeface newTypeFace = Typeface.createFromAsset(context.getAssets(), fontType.mPathToFontFile);
        mTypefacesMap.put(fontType, newTypeFace);
        return newTypeFace;
    }
}
