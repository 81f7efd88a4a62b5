/*
 * Turns a GreetingCardObject's text-valued layout data into drawing values: Rects, float rotations
 * and sizes, int colors and an alignment enum. Each getter builds its result from the wrapped
 * object on its first call, stores it in a field and returns that same instance afterwards, so
 * callers share the cached lists and objects. Rect strings for image placeholders, text
 * placeholders and the watermark all pass through convertToRect.
 */
package com.dormezo.birthdays.helpers;

import android.graphics.Color;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dormezo.birthdays.objects.GreetingCardObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GreetingCardReader {
    private final GreetingCardObject mGreetingCardObject;
    private Watermark mWatermark = null;
    private List<PlaceHolder> mImagePlaceHolders = null;
    private List<TextPlaceHolder> mTextPlaceHolders = null;
    private String mGreetingCardUrl = null;

    public GreetingCardReader(@NonNull final GreetingCardObject greetingCardObject) {
        this.mGreetingCardObject = greetingCardObject;
    }

    /**
     * Parses two brace pairs, position then size: "{{10,20},{30,40}}" becomes [[10,20],[30,40]]
     * and gives left 10, top 20, right 40, bottom 60. Any exception, including one from null
     * input, is caught; the rect then keeps the fields set so far, and the rest stay zero.
     */
    private static Rect convertToRect(final String rectStr) {
        final Rect rect = new Rect();
        try {
            final String data = rectStr.replaceAll("\\{", "[").replaceAll("\\}", "]");
            final JSONArray rectValues = new JSONArray(data);
            final JSONArray topLeft = rectValues.getJSONArray(0);
            rect.left = topLeft.getInt(0);
            rect.top = topLeft.getInt(1);
            final JSONArray bottomRight = rectValues.getJSONArray(1);
            rect.right = rect.left + bottomRight.getInt(0);
            rect.bottom = rect.top + bottomRight.getInt(1);
        } catch (final Exception e) {
        }

        return rect;
    }

    /**
     * The URL comes from the first image only, so an empty image list makes get(0) throw. A null
     * URL counts as not yet cached and is looked up again on each call.
     */
    public String getGreetingCardUrl() {
        if (mGreetingCardUrl != null) {
            return mGreetingCardUrl;
        } else {
            mGreetingCardUrl = mGreetingCardObject.getImages().get(0).greetingCardUrl;
            return mGreetingCardUrl;
        }
    }

    public List<PlaceHolder> getImagePlaceHolders() {
        if (mImagePlaceHolders != null) {
            return mImagePlaceHolders;
        } else {
            mImagePlaceHolders = new ArrayList<>();
            final List<GreetingCardObject.Placeholder> imagePlaceholders = mGreetingCardObject.getImagePlaceholders();
            for (final GreetingCardObject.Placeholder placeholder : imagePlaceholders) {
                final PlaceHolder p = new PlaceHolder();
                p.rect = convertToRect(placeholder.rect);
                // parseFloat throws NumberFormatException for a rotation that is not a number and
                // NullPointerException for null.
                p.rotation = Float.parseFloat(placeholder.rotation);
                mImagePlaceHolders.add(p);
            }
            return mImagePlaceHolders;
        }
    }

    /**
     * Returns the object's preview image postfix as is; no prefix is added here.
     */
    public String getPreviewImageUrl() {
        return mGreetingCardObject.getPreviewImagePostfix();
    }

    public List<TextPlaceHolder> getTextPlaceHolders() {
        if (mTextPlaceHolders != null) {
            return mTextPlaceHolders;
        } else {
            mTextPlaceHolders = new ArrayList<>();
            final List<GreetingCardObject.TextPlaceHolder> textPlaceholders = mGreetingCardObject.getTextPlaceholders();
            for (final GreetingCardObject.TextPlaceHolder textPlaceHolder : textPlaceholders) {
                final TextPlaceHolder t = new TextPlaceHolder();
                t.rect = convertToRect(textPlaceHolder.rect);
                t.rotation = Float.parseFloat(textPlaceHolder.rotation);
                // fontSize is parsed as a float, while maxLines and minFontSize are parsed as
                // ints, so a value like "12.5" throws for them.
                t.fontSize = Float.parseFloat(textPlaceHolder.fontSize);
                t.maxLines = Integer.parseInt(textPlaceHolder.maxLines);
                t.minFontSize = Integer.parseInt(textPlaceHolder.minFontSize);
                t.title = textPlaceHolder.title.englishTitle;
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on text it cannot read.
                t.textColor = Color.parseColor(textPlaceHolder.textColor);
                t.textAlign = TextAlign.getTextAlignByStr(textPlaceHolder.textAlign);
                mTextPlaceHolders.add(t);
            }
            return mTextPlaceHolders;
        }
    }

    public Watermark getWatermark() {
        if (mWatermark != null) {
            return mWatermark;
        } else {
            mWatermark = new Watermark();
            final com.dormezo.birthdays.objects.GreetingCardObject.Watermark watermark = mGreetingCardObject.getWatermark();
            // The watermark's points string uses the same position-then-size format as the
            // placeholder rects.
            mWatermark.rect = convertToRect(watermark.points);
            mWatermark.url = watermark.logoUrls.dormezoLogoUrl;
            return mWatermark;
        }
    }

    public enum TextAlign {
        LEFT("left"), CENTER("center"), RIGHT("right");

        private final String mTextAlignStr;

        TextAlign(final String textAlignStr) {
            mTextAlignStr = textAlignStr;
        }

        /**
         * Only an exact, case-sensitive match counts; null or an unknown value such as "Center"
         * falls back to LEFT.
         */
        public static TextAlign getTextAlignByStr(final String str) {
            if (str == null) {
                return LEFT;
            }
            for (final TextAlign textAlign : TextAlign.values()) {
                if (textAlign.mTextAlignStr.equals(str)) {
                    return textAlign;
                }
            }
            return LEFT;
        }
    }

    public static class Watermark {
        public Rect rect;
        public String url;

        @Override
        @NonNull
        public String toString() {
            return "rect:" + rect + " url:" + url;
        }
    }

    public static class PlaceHolder {
        public Rect rect;
        public float rotation;

        @Override
        @NonNull
        public String toString() {
            return "rotation:" + rotation + " rects:" + rect;
        }
    }

    public static class TextPlaceHolder extends PlaceHolder {
        public int maxLines;
        public int minFontSize;
        public float fontSize;
        public int textColor;
        public String title;
        public TextAlign textAlign;

        @Override
        @NonNull
        public String toString() {
            // The parent's output runs straight into "fontSize:" with no space between them.
            return super.toString() + "fontSize:" + fontSize + " minFontSize:" + minFontSize + " textColor:" + textColor +
                " maxLines:" + maxLines + " title:" + title + " textAlign:" + textAlign;
        }

        public static class Title {
            /**
             * Gson fills englishTitle from the JSON key en_US.
             */
            @SerializedName("en_US")
            public String englishTitle;
        }
    }
}
