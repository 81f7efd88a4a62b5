/*
 * Describes a photo for sync by URL, byte size and an optional CRC byte array, as a field of type
 * PHOTO. isEquals counts two photos as the same when any attribute known on both sides agrees:
 * URL, file name taken from the URL, non-zero size, or CRC. A field is empty only when it has
 * neither URL text nor CRC bytes; size alone does not count. No photo field is ever ranked above
 * another.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class PhotoSyncField extends SyncField {
    private static final long serialVersionUID = 6639217128702678875L;

    @SerializedName("url")
    private String mUrl;

    /**
     * Zero means unknown: isEquals skips the size check when either side is 0.
     */
    @SerializedName("photo_size")
    private long mPhotoSize;

    @Nullable
    @SerializedName("crc")
    private byte[] mCRC;

    public PhotoSyncField() {
    }

    public PhotoSyncField(final boolean isVerified, final DataSource dataSource) {
        super(isVerified, dataSource);
    }

    /**
     * Chains to the two-argument constructor, leaving size 0 and the CRC null until the setters
     * run.
     */
    public PhotoSyncField(final boolean isVerified, final DataSource dataSource, @NonNull final String url) {
        this(isVerified, dataSource);
        mUrl = url;
    }

    @Override
    public boolean isBetterThan(final SyncField other) {
        return false;
    }

    @Nullable
    public byte[] getCRC() {
        return mCRC;
    }

    public String getPhotoFileName() {
        // Cuts at the first ".jpg" and keeps what follows the last slash: "photos/12/abc.jpg"
        // gives "abc". A null URL gives null, and a URL with no slash gives an empty string.
        final String withoutExtension = StringUtils.substringBefore(mUrl, ".jpg");
        return StringUtils.substringAfterLast(withoutExtension, "/");
    }

    public long getPhotoSize() {
        return mPhotoSize;
    }

    public String getUrl() {
        return mUrl;
    }

    @NotNull
    @Override
    public String toString() {
        return "PhotoSyncField{" +
               "mUrl='" + mUrl + '\'' +
               ", mPhotoSize=" + mPhotoSize +
               ", mCRC=" + Arrays.toString(mCRC) +
               '}';
    }

    @NonNull
    @Override
    public SyncFieldType getType() {
        return SyncFieldType.PHOTO;
    }

    @Override
    public boolean isDataEmpty() {
        return (mUrl == null || mUrl.isBlank()) && (mCRC == null || mCRC.length == 0);
    }

    @Override
    public boolean isEquals(@Nullable final SyncField other) {
        if (!(other instanceof PhotoSyncField)) {
            return false;
        }

        final PhotoSyncField otherPhotoSyncField = (PhotoSyncField) other;
        // Starts false, and each check can only turn it true, so one agreeing attribute is enough
        // even when others differ.
        boolean equality = false;

        final String otherUrl = otherPhotoSyncField.getUrl();
        if (mUrl != null && otherUrl != null) {
            equality = mUrl.equals(otherUrl);
        }

        final String photoFileName = getPhotoFileName();
        final String otherPhotoFileName = otherPhotoSyncField.getPhotoFileName();
        if (photoFileName != null && otherPhotoFileName != null) {
            equality |= photoFileName.equals(otherPhotoFileName);
        }

        final long photoSize = getPhotoSize();
        final long otherPhotoSize = otherPhotoSyncField.getPhotoSize();
        if (photoSize != 0 && otherPhotoSize != 0) {
            equality |= (photoSize == otherPhotoSize);
        }

        final byte[] otherPhotoCRC = otherPhotoSyncField.getCRC();
        if (mCRC != null && otherPhotoCRC != null) {
            // Arrays.equals compares contents, so two distinct arrays holding the same bytes
            // match.
            equality |= Arrays.equals(mCRC, otherPhotoCRC);
        }

        return equality;
    }

    public void setCRC(final byte[] CRC) {
        mCRC = CRC;
    }

    public void setPhotoSize(final long photoSize) {
        mPhotoSize = photoSize;
    }

    public void setUrl(final String url) {
        mUrl = url;
    }
}
