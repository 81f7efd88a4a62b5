package com.dormezo.birthdays.helpers;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;

import com.dormezo.utils.StreamUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class BitmapHelper {

    /**
     * The mark set before the bounds decode has to last through all header bytes read before each
     * reset, however many there are.
     */
    private static final int HEADER_DECODE_BUFFER_SIZE = Integer.MAX_VALUE;
    private static final int DECODE_BUFFER_SIZE = 16 * 1024;

    private static final int COLOR_TRUE = 0x02;
    private static final int COLOR_TRUE_ALPHA = 0x06;
    private static final int COLOR_GREY_ALPHA = 0x04;

    /**
     * Reads a single byte 25 bytes into the stream. Only COLOR_TRUE gives false; any other value
     * gives true, including end of stream, since (byte) -1 is not 2. An exception gives false. The
     * stream is consumed, so the caller must reset it.
     */
    private static boolean isPngInputStreamContainTransparency(InputStream is) {
        boolean transperency = true;
        try {
            // the PNG color type byte is located right after the signature, IHDR header, dimensions and bit depth
            is.skip(25);
            byte b = (byte) is.read();
            switch (b) {
                case COLOR_TRUE:
                    transperency = false;
                    break;
                default:
                    transperency = true;
                    break;
            }
        } catch (Exception e) {
            transperency = false;
        }

        return transperency;
    }

    /**
     * tries to read the width and height of an original bitmap
     *
     * @param resources
     * @param resId
     * @return original dimensions
     */
    public static Point getOriginalBitmapSize(Resources resources, int resId) {

        // A null resources object or a resource id of 0 returns null before any decoding.
        if (resources == null || resId == 0) {
            return null;
        }

        // Decodes bounds only, so no pixel memory is allocated.
        final BitmapFactory.Options options = getBitmapOptions(resources, resId);

        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Decode and sample down a bitmap from resources to the requested width and height.
     *
     * @param resources The resources object containing the image data
     * @param resId     The resource id of the image data
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return A bitmap sampled down from the original with the same aspect ratio and dimensions
     * that are equal to or greater than the requested width and height
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int resId, int reqWidth, int reqHeight) {

        if (resources == null || resId == 0 || reqHeight <= 0 || reqWidth <= 0) {
            return null;
        }

        Bitmap result = null;
        // The stream is closed in the finally block. Any exception while decoding makes this
        // method return null.
        InputStream bitmapInputStream = resources.openRawResource(resId);

        try {
            result = decodeSampledBitmapFromInputStream(bitmapInputStream, reqWidth, reqHeight);
        } catch (Exception e) {
            return result;
        } finally {
            StreamUtil.closeStream(bitmapInputStream);
        }
        return result;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int resId) {
        // Defaults to the screen size in pixels. resources must be non-null here, because
        // getDisplayMetrics runs before the callee's null check.
        return decodeSampledBitmapFromResource(resources, resId, resources.getDisplayMetrics().widthPixels, resources.getDisplayMetrics().heightPixels);
    }

    /**
     * Decode and sample down a bitmap from an input stream to the requested width and height.
     *
     * @param bitmapInputStream The input stream containing the bitmap data
     * @param reqWidth          The requested width of the resulting bitmap
     * @param reqHeight         The requested height of the resulting bitmap
     * @return A bitmap sampled down from the original with the same aspect ratio and dimensions
     * that are equal to or greater than the requested width and height
     */
    public static Bitmap decodeSampledBitmapFromInputStream(InputStream bitmapInputStream, int reqWidth, int reqHeight) {

        Bitmap bitmap = null;

        if (bitmapInputStream == null || reqHeight <= 0 || reqWidth <= 0) {
            return null;
        }

        // mark the "read-ahead" point in the input stream and
        // make sure we can go back after reading all options info from stream
        InputStream bitmapInputStreamToUse = bitmapInputStream;

        // Wraps the stream when it cannot mark, so the resets below can rewind after the header
        // reads.
        if (!bitmapInputStreamToUse.markSupported()) {
            bitmapInputStreamToUse = new BufferedInputStream(bitmapInputStreamToUse, DECODE_BUFFER_SIZE);
        }


        bitmapInputStreamToUse.mark(HEADER_DECODE_BUFFER_SIZE);


        // Reads width, height and mime type, and moves the stream forward.
        final BitmapFactory.Options optionsWithBitmapDimensions = getBitmapOptions(bitmapInputStreamToUse);

        //return to the original position, thus simulating "ignoring" the dimensions reading from bitmap input stream
        StreamUtil.resetInputStream(bitmapInputStreamToUse);

        //trying to find out what is the best config


        Bitmap.Config configToUse;

        String mimeType = optionsWithBitmapDimensions.outMimeType;
        //we care only about alpha for pngs
        if ("image/png".equals(mimeType)) {
            // This check reads past the header again, so a second reset follows.
            final boolean isAlphaUsedByImage = isPngInputStreamContainTransparency(bitmapInputStreamToUse);
            //return to the original position, thus simulating "ignoring" the dimensions reading from bitmap input stream
            StreamUtil.resetInputStream(bitmapInputStreamToUse);


            // RGB_565 uses 2 bytes per pixel and ARGB_8888 uses 4. Opaque PNGs and JPEGs, which
            // have no alpha, take the smaller config. Any other type keeps ARGB_8888 so alpha is
            // kept.
            configToUse = isAlphaUsedByImage ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        } else if ("image/jpeg".equals(mimeType)) {
            configToUse = Bitmap.Config.RGB_565;
        } else {
            configToUse = Bitmap.Config.ARGB_8888;
        }


        // Set the inSampleSize for scaling of the image
        optionsWithBitmapDimensions.inSampleSize = calculateInSampleSize(optionsWithBitmapDimensions.outWidth, optionsWithBitmapDimensions.outHeight, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        optionsWithBitmapDimensions.inJustDecodeBounds = false;
        optionsWithBitmapDimensions.inPreferredConfig = configToUse;

        // Dithering reduces the banding caused by 565's lower colour depth.
        if (configToUse == Bitmap.Config.RGB_565) {
            optionsWithBitmapDimensions.inDither = true;
        }
        bitmap = BitmapFactory.decodeStream(bitmapInputStreamToUse, null, optionsWithBitmapDimensions);
        // Closes the stream that was decoded. That is the caller's stream, or a wrapper that
        // closes it too, so the caller cannot reuse it afterwards.
        StreamUtil.closeStream(bitmapInputStreamToUse);

        return bitmap;
    }

    /**
     * Divides the shorter source side by the matching requested side and rounds. Example: a
     * 4000x3000 source with a 1080x1920 request gives round(3000/1920) = 2, which decodes to
     * 2000x1500. The result can round to 0, as with 2000x500 requested at 1000x2000.
     */
    private static int calculateInSampleSize(int bitmapWidth, int bitmapHeight, int reqWidth, int reqHeight) {

        int inSampleSize = 1;

        if (bitmapHeight > reqHeight || bitmapWidth > reqWidth) {
            if (bitmapWidth > bitmapHeight) {
                inSampleSize = Math.round((float) bitmapHeight / reqHeight);
            } else {
                inSampleSize = Math.round((float) bitmapWidth / reqWidth);
            }
        }

        return inSampleSize;
    }

    /**
     * will return the byte memory size occupied by a given bitmap. will handle both sdk above and below 3.1
     *
     * @param bitmap bitmap to check occupied size
     * @return bitmap size in bytes
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static int getBitmapMemoryUsage(Bitmap bitmap) {
        // getByteCount exists from API 12. Earlier versions compute the same value as rowBytes
        // times height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        } else {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    /**
     * Bounds-only decode. The returned options hold outWidth, outHeight and outMimeType, and the
     * stream has advanced.
     */
    private static BitmapFactory.Options getBitmapOptions(InputStream dataStream) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(dataStream, null, options);

        return options;
    }

    private static BitmapFactory.Options getBitmapOptions(Resources resources, int resId) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);

        return options;
    }


}
