/*
 * Describes one greeting card template, parsed from JSON by Gson and carried between components as
 * a Parcel. It holds a base URL, a preview image, a watermark, a list of images, and placeholder
 * rectangles for images and user text. Each nested type parcels itself, and the outer
 * writeToParcel calls them in the order the outer Parcel constructor reads them back. Lists go
 * through writeTypedList and createTypedArrayList with each element type's CREATOR, so the creator
 * given on read fixes the element type, not the Parcel.
 */
package com.dormezo.birthdays.objects;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GreetingCardObject implements Parcelable {
    @SerializedName("id")
    private long mId;
    /**
     * Returned by getBaseUrl; this class never joins it with other fields.
     */
    @SerializedName("url_base_prefix")
    private String mUrlBase;
    @SerializedName("watermarkObject")
    private Watermark mWatermark;
    @SerializedName("previewImage")
    private String mPreviewImage;
    @SerializedName("images")
    private List<Image> mImages;
    @SerializedName("postSize")
    private String mPostSize;
    @SerializedName("userTextInputBoxes")
    private List<TextPlaceHolder> mTextPlaceholders;
    @SerializedName("imagePlaceholders")
    private List<Placeholder> mImagePlaceholders;

    /**
     * Gson builds instances through this no-argument constructor and then sets the fields from the
     * JSON keys.
     */
    public GreetingCardObject() {

    }

    /**
     * Reads in the same order writeToParcel writes: id, base URL, watermark, preview image, post
     * size, then the image list, image placeholders and text placeholders. This is not the JSON
     * field order. A null list comes back as null, because writeTypedList writes a -1 length that
     * createTypedArrayList turns back into null.
     */
    public GreetingCardObject(Parcel in) {
        mId = in.readLong();
        mUrlBase = in.readString();
        // readParcelable needs Watermark's class loader to resolve the class name that
        // writeParcelable stored; a null watermark is read back as null.
        mWatermark = in.readParcelable(Watermark.class.getClassLoader());
        mPreviewImage = in.readString();
        mPostSize = in.readString();

        mImages = in.createTypedArrayList(Image.CREATOR);
        mImagePlaceholders = in.createTypedArrayList(Placeholder.CREATOR);
        mTextPlaceholders = in.createTypedArrayList(TextPlaceHolder.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBaseUrl() {
        return mUrlBase;
    }

    public long getId() {
        return mId;
    }

    public List<Placeholder> getImagePlaceholders() {
        return mImagePlaceholders;
    }

    public List<Image> getImages() {
        return mImages;
    }

    /**
     * Both this and getPreviewImageUrl return the previewImage string unchanged; neither adds the
     * base URL.
     */
    public String getPreviewImagePostfix() {
        return mPreviewImage;
    }

    public String getPreviewImageUrl() {
        return mPreviewImage;
    }

    public List<TextPlaceHolder> getTextPlaceholders() {
        return mTextPlaceholders;
    }

    public Watermark getWatermark() {
        return mWatermark;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mUrlBase);
        // Writes the class name before the contents, which is why the reader passes a class
        // loader.
        dest.writeParcelable(mWatermark, 0);
        dest.writeString(mPreviewImage);
        dest.writeString(mPostSize);

        // Writes only each element's own fields with no class name, so the CREATOR used on read
        // decides the element type.
        dest.writeTypedList(mImages);
        dest.writeTypedList(mImagePlaceholders);
        dest.writeTypedList(mTextPlaceholders);
    }

    /**
     * Watermark area as a rect string plus the logo image URLs; both fields are public and Gson
     * sets them directly.
     */
    public static class Watermark implements Parcelable {
        @SerializedName("images")
        public LogoImageUrls logoUrls;
        @SerializedName("rect")
        public String points;

        /**
         * Reads points then logoUrls, the same order writeToParcel uses.
         */
        public Watermark(Parcel in) {
            points = in.readString();
            logoUrls = in.readParcelable(LogoImageUrls.class.getClassLoader());
        }

        public Watermark() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(points);
            dest.writeParcelable(logoUrls, 0);
        }

        public static final Parcelable.Creator<Watermark> CREATOR = new Parcelable.Creator<Watermark>() {
            public Watermark createFromParcel(Parcel in) {
                return new Watermark(in);
            }

            public Watermark[] newArray(int size) {
                return new Watermark[size];
            }
        };
    }

    /**
     * Holds the single logo URL taken from the watermark's images object.
     */
    public static class LogoImageUrls implements Parcelable {
        @SerializedName("dormezo")
        public String dormezoLogoUrl;

        public LogoImageUrls(Parcel in) {
            dormezoLogoUrl = in.readString();
        }

        public LogoImageUrls() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dormezoLogoUrl);
        }

        public static final Parcelable.Creator<LogoImageUrls> CREATOR = new Parcelable.Creator<LogoImageUrls>() {
            public LogoImageUrls createFromParcel(Parcel in) {
                return new LogoImageUrls(in);
            }

            public LogoImageUrls[] newArray(int size) {
                return new LogoImageUrls[size];
            }
        };
    }

    /**
     * Rectangle and rotation for an image slot, both kept as unparsed strings; TextPlaceHolder
     * extends it and relies on this parcel layout coming first.
     */
    public static class Placeholder implements Parcelable {
        @SerializedName("rotation")
        public String rotation;
        @SerializedName("rect")
        public String rect;

        /**
         * Reads rect before rotation, matching writeToParcel; subclasses call this first and keep
         * reading after it.
         */
        public Placeholder(Parcel in) {
            rect = in.readString();
            rotation = in.readString();
        }

        public Placeholder() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rect);
            dest.writeString(rotation);
        }

        public static final Parcelable.Creator<Placeholder> CREATOR = new Parcelable.Creator<Placeholder>() {
            public Placeholder createFromParcel(Parcel in) {
                return new Placeholder(in);
            }

            public Placeholder[] newArray(int size) {
                return new Placeholder[size];
            }
        };
    }

    public static class Image implements Parcelable {
        @SerializedName("imageBig")
        public String greetingCardUrl;

        public Image(Parcel in) {
            greetingCardUrl = in.readString();
        }

        public Image() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(greetingCardUrl);
        }

        public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }

    /**
     * Text slot that adds font sizes, color, line limit, alignment and a localized title to the
     * inherited rectangle and rotation, all stored as strings from hyphenated JSON keys.
     */
    public static class TextPlaceHolder extends Placeholder {
        @SerializedName("title")
        public Title title;
        @SerializedName("font-size")
        public String fontSize;
        @SerializedName("min-font-size")
        public String minFontSize;
        @SerializedName("text-color")
        public String textColor;
        @SerializedName("max-lines")
        public String maxLines;
        @SerializedName("text-align")
        public String textAlign;

        /**
         * super(in) must run first because the parent's two strings sit at the front of the
         * parcel. The remaining reads follow writeToParcel's order: font size, minimum font size,
         * color, max lines, title, alignment.
         */
        public TextPlaceHolder(Parcel in) {
            super(in);
            fontSize = in.readString();
            minFontSize = in.readString();
            textColor = in.readString();
            maxLines = in.readString();
            title = in.readParcelable(Title.class.getClassLoader());
            textAlign = in.readString();
        }

        public TextPlaceHolder() {
            super();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(fontSize);
            dest.writeString(minFontSize);
            dest.writeString(textColor);
            dest.writeString(maxLines);
            dest.writeParcelable(title, 0);
            dest.writeString(textAlign);
        }

        /**
         * Title text for the placeholder, keeping only the en_US entry from the JSON object.
         */
        public static class Title implements Parcelable {
            @SerializedName("en_US")
            public String englishTitle;

            public Title(Parcel in) {
                englishTitle = in.readString();
            }

            public Title() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Returns the English title, so converting a Title to a string gives that text.
             */
            @NonNull
            @Override
            public String toString() {
                return englishTitle;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(englishTitle);
            }

            public static final Parcelable.Creator<Title> CREATOR = new Parcelable.Creator<Title>() {
                public Title createFromParcel(Parcel in) {
                    return new Title(in);
                }

                public Title[] newArray(int size) {
                    return new Title[size];
                }
            };
        }


        /**
         * Needed alongside Placeholder.CREATOR so that createTypedArrayList with this creator
         * builds TextPlaceHolder objects and reads the extra fields. The parent's creator would
         * read only rect and rotation.
         */
        public static final Parcelable.Creator<TextPlaceHolder> CREATOR = new Parcelable.Creator<TextPlaceHolder>() {
            public TextPlaceHolder createFromParcel(Parcel in) {
                return new TextPlaceHolder(in);
            }

            public TextPlaceHolder[] newArray(int size) {
                return new TextPlaceHolder[size];
            }
        };
    }

    /**
     * Parcel looks up this static field to rebuild a card through the Parcel constructor.
     */
    public static final Parcelable.Creator<GreetingCardObject> CREATOR = new Parcelable.Creator<GreetingCardObject>() {
        public GreetingCardObject createFromParcel(Parcel in) {
            return new GreetingCardObject(in);
        }

        public GreetingCardObject[] newArray(int size) {
            return new GreetingCardObject[size];
        }
    };
}
