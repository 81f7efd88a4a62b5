/*
 * Decodes, crops, scales, masks and rotates Android bitmaps, and finds faces so that crops can
 * keep them. Both centerCrop methods share one crop calculation: an image narrower than
 * GOOD_DISPLAY_RATIO gets a vertical band sized to the destination, and the band is then stretched
 * to cover any rectangles passed in, such as those from the face-detection methods. Face detection
 * retries at halved resolution after OutOfMemoryError and maps its results back to source
 * coordinates. The sampling helpers read only the image bounds, then fill the inSampleSize and
 * density fields so a later decode lands near a requested size.
 */
package com.dormezo.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import unnamed.Logger;
import com.dormezo.syncmeapp.App;
import unnamed.DeviceInfo;
import com.dormezo.tools.StringService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ImageService {

    /**
     * How prepareBitmapOptionsForSampling picks inSampleSize. FIT takes the smaller rounded size
     * ratio once. UP_TO_REQUIRED_SIZE doubles it until both decoded sides fit the target.
     * UP_TO_ONE_AND_A_HALF_OF_REQUIRED_SIZE does the same against a target enlarged by half.
     */
    public static enum SamplingStrategy{
        FIT,
        UP_TO_REQUIRED_SIZE,
        UP_TO_ONE_AND_A_HALF_OF_REQUIRED_SIZE
    }

    /**
     * One shared SRC_IN mode object, reused by each rounded-corner call; SRC_IN keeps source
     * pixels only where the mask drawn before them is opaque.
     */
    private static final PorterDuffXfermode PORTER_DUFF_XFERMODE_SRC_IN = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    /**
     * FaceDetector fills an array of this length, so at most three faces are reported per image.
     */
    private static final int NUM_OF_FACES_TO_DETECT = 3;
    /**
     * Width-to-height ratio below which centerCrop treats an image as tall and cuts a vertical
     * band; at or above it the whole image height is kept before the face expansion.
     */
    private static final float GOOD_DISPLAY_RATIO = 0.7f;
    /**
     * A detected face at or below this confidence leaves a null slot in the result array instead
     * of a rectangle.
     */
    private static final float FACE_GOOD_COFIDENCE = 0.3f;

    /**
     * Encodes as PNG, which is lossless, so the quality value of 100 does not change the output; a
     * null or recycled bitmap yields null.
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()){
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        }
        return null;
    }

    /**
     * Prepare Matrix for center crop.
     */
    public static void prepareCenterCropMatrix(final Matrix outMatrix, final int centerX, final int centerY, int viewWidth, int viewHeight){
        // centerX and centerY are used as the content width and height. The code compares aspect
        // ratios by cross-multiplying, scales so the content covers the view, and centres the
        // overflow on one axis. Example: content of 200x100 into a 100x100 view gives 20000 >
        // 10000, so scale is 1 and dx is (100 - 200) * 0.5 = -50. The cast then truncates -49.5
        // toward zero, giving a translation of -49.
        float scale;
        float dx = 0, dy = 0;

        if (centerX * viewHeight > viewWidth * centerY) {
            scale = (float) viewHeight / centerY;
            dx = (viewWidth - scale * centerX) * 0.5f;
        } else {
            scale = (float) viewWidth / centerX;
            dy = (viewHeight - scale * centerY) * 0.5f;
        }

        outMatrix.setScale(scale, scale);
        outMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    }

    /**
     * Centre crops the given bitmap.
     *
     * @param recycleOldBitmap - will recycle the source bitmap
     * @return created bitmap
     */
    public static Bitmap centerCrop(final Bitmap sourceBitmap, final int destWidth, final int destHeight, RectF[] rectsToInclude, boolean recycleOldBitmap) {
        if (sourceBitmap != null) {
            int srcHeight = sourceBitmap.getHeight();
            int srcWidth = sourceBitmap.getWidth();

            // A source that already has the destination size is returned as it is, and it is not
            // recycled even when recycleOldBitmap is true. A null source returns null.
            if (destHeight == srcHeight && destWidth == srcWidth)
                return sourceBitmap;

            Matrix matrix = null;
            RectF cropedBitmapRect;

            // This is the source's own width-to-height ratio; the destination size affects the
            // scale below but not whether a band is cut.
            float srcDstRatio = (float) srcWidth / srcHeight;

            int cropTop = 0;
            float cropHeight = srcHeight;

            float dy = 0;
            float dx = 0;

            // For a tall image, scale so the source covers the destination, then keep a centred
            // band whose height in source pixels is destHeight / scale. Example: a 600x1200 source
            // into 300x300 compares 180000 with 360000, so scale = 300 / 600 = 0.5, cropHeight =
            // 600 and cropTop = 600 - 300 = 300.
            if (srcDstRatio < GOOD_DISPLAY_RATIO) {
                float scale;

                if (srcWidth * destHeight > destWidth * srcHeight) {
                    scale = (float) destHeight / srcHeight;
                    dx = (destWidth - scale * srcWidth) * 0.5f;
                } else {
                    scale = (float) destWidth / srcWidth;
                    dy = (destHeight - scale * srcHeight) * 0.5f;
                }

                matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

                cropHeight = destHeight/scale;
                cropTop = (int) (srcHeight / 2 - cropHeight / 2);
                // With the example above this rectangle is (0, 300, 600, 600); the face checks
                // below compare against its top and bottom.
                cropedBitmapRect = new RectF(0, cropTop, srcWidth, cropHeight);
            } else
                cropedBitmapRect = new RectF(0, 0, srcWidth, srcHeight);

            int extraBottom = 0;
            // Each non-null rectangle can pull the crop upward or lengthen it downward. A face
            // above the band gives a non-positive difference that replaces cropTop and is later
            // clamped to 0, so the crop then starts at the image top. A face below adds its
            // largest overshoot as extraBottom; for example, a face bottom of 700 against 600
            // gives 100.
            if (rectsToInclude != null && rectsToInclude.length > 0) {
                for (RectF facesRect : rectsToInclude) {
                    if(facesRect == null)
                        continue;
                    if (cropedBitmapRect.top > facesRect.top) {
                        int newCropTop = (int) (facesRect.top - cropedBitmapRect.top);
                        cropTop = cropTop == 0 || newCropTop < cropTop ? newCropTop : cropTop;
                    }

                    if (cropedBitmapRect.bottom < facesRect.bottom) {
                        int newExtraBottom = (int) (facesRect.bottom - cropedBitmapRect.bottom);
                        extraBottom = newExtraBottom > extraBottom ? newExtraBottom : extraBottom;
                    }
                }
            }

            // Clamping keeps the region inside the source: cropTop is at least 0, and the height
            // is no more than the rows left below it. Example: cropTop 0 with 600 + 100 rows gives
            // 700, which fits within 1200.
            int xCropHeight = (int) (cropHeight + extraBottom);
            cropTop = Math.max(cropTop, 0);
            xCropHeight = Math.min(xCropHeight, srcHeight - cropTop);

            Bitmap result = null;
            try {

                // Without a matrix the band is cut at source resolution. With one it is also
                // scaled, so in the example a 600x700 region comes out at 300x350.
                if (matrix == null)
                    result = Bitmap.createBitmap(sourceBitmap, 0, cropTop,
                            srcWidth, xCropHeight);
                else
                    result = Bitmap.createBitmap(sourceBitmap, 0, cropTop,
                            srcWidth, xCropHeight, matrix, false);

                // createBitmap can hand back the source object itself, so the source is recycled
                // only when a distinct bitmap was made and the caller asked for it.
                if(sourceBitmap != result && recycleOldBitmap){
                    sourceBitmap.recycle();
                }

            } catch (Exception e) {
                // The fallback drops the face expansion and cuts a plain centred band of
                // destHeight / scale rows with filtering on. For a non-tall image the matrix is
                // still null, so the band is taken unscaled. A second failure is logged and
                // returns null.
                Logger.logError(e);
                Logger.logError("Center crop around faces failed, try to do center crop without face detection");
                float scale;
                if (srcWidth * destHeight > destWidth * srcHeight) {
                    scale = (float) destHeight / srcHeight;
                    dx = (destWidth - scale * srcWidth) * 0.5f;

                } else {
                    scale = (float) destWidth / srcWidth;
                    dy = (destHeight - scale * srcHeight) * 0.5f;
                }
                try {
                    if (matrix != null) {
                        matrix.setScale(scale, scale);
                        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
                    }
                    cropHeight = destHeight / scale;
                    result = Bitmap
                            .createBitmap(sourceBitmap, 0,(int) (srcHeight/2 - cropHeight/2.0f), srcWidth,
                                    (int)cropHeight, matrix, true);

                    if(sourceBitmap != result && recycleOldBitmap){
                        sourceBitmap.recycle();
                    }
                } catch (Exception e2) {
                    Logger.logWarning("couldn't center crop image:" + e2);
                    result = null;
                }
            }
            return result;
        } else
            return null;
    }


    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap centerCrop(String imagePath, final int destWidth, final int destHeight, RectF[] rectsToInclude) {
        // Runs the same crop calculation as the bitmap overload, but from bounds read without
        // decoding pixels, so the full image is decoded only when needed. An empty path returns
        // null, and an OutOfMemoryError anywhere below also yields null.
        if (StringService.isEmpty(imagePath))
            return null;

        BitmapFactory.Options imageOptions = getBitmapOptions(imagePath);
        int srcHeight = imageOptions.outHeight;
        int srcWidth = imageOptions.outWidth;

        Bitmap sourceBitmap = null;
        try {
            // Matching sizes decode the whole file with no cropping.
            if (destHeight == srcHeight && destWidth == srcWidth)
                return BitmapFactory.decodeFile(imagePath, null);

            Matrix matrix = null;
            RectF cropedBitmapRect;

            float srcDstRatio = (float) srcWidth / srcHeight;

            int cropTop = 0;
            float cropHeight = srcHeight;

            float dy = 0;
            float dx = 0;

            if (srcDstRatio < GOOD_DISPLAY_RATIO) {
                float scale;

                if (srcWidth * destHeight > destWidth * srcHeight) {
                    scale = (float) destHeight / srcHeight;
                    dx = (destWidth - scale * srcWidth) * 0.5f;
                } else {
                    scale = (float) destWidth / srcWidth;
                    dy = (destHeight - scale * srcHeight) * 0.5f;
                }

                matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

                cropHeight = destHeight / scale;
                cropTop = (int) (srcHeight / 2 - cropHeight / 2);
                cropedBitmapRect = new RectF(0, cropTop, srcWidth, cropHeight);
            } else
                cropedBitmapRect = new RectF(0, 0, srcWidth, srcHeight);

            int extraBottom = 0;
            if (rectsToInclude != null && rectsToInclude.length > 0) {
                for (RectF facesRect : rectsToInclude) {
                    if (facesRect == null)
                        continue;
                    if (cropedBitmapRect.top > facesRect.top) {
                        int newCropTop = (int) (facesRect.top - cropedBitmapRect.top);
                        cropTop = cropTop == 0 || newCropTop < cropTop ? newCropTop : cropTop;
                    }

                    if (cropedBitmapRect.bottom < facesRect.bottom) {
                        int newExtraBottom = (int) (facesRect.bottom - cropedBitmapRect.bottom);
                        extraBottom = newExtraBottom > extraBottom ? newExtraBottom : extraBottom;
                    }

                }
            }

            int xCropHeight = (int) (cropHeight + extraBottom);
            cropTop = Math.max(cropTop, 0);
            xCropHeight = Math.min(xCropHeight, srcHeight - cropTop);

            Bitmap oldSourceBitmap = null;
            BitmapRegionDecoder bitmapRegionDecoder = null;

            // A full decode is needed only when the band must be scaled by the matrix, or when
            // BitmapRegionDecoder is unavailable before API 10. Otherwise only the band's rows are
            // read.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1 || matrix != null){
                oldSourceBitmap = BitmapFactory.decodeFile(imagePath, null);
            }

            try{
                // Decodes only the rows from cropTop to cropTop + xCropHeight. The decoder is
                // recycled right after a successful decode; an IOException is logged and leaves
                // sourceBitmap null for the next step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && matrix == null){
                    Rect rect = new Rect(0, cropTop,srcWidth, cropTop + xCropHeight);
                    try{
                        bitmapRegionDecoder = BitmapRegionDecoder.newInstance(imagePath, true);
                        sourceBitmap = bitmapRegionDecoder.decodeRegion(rect, null);
                        bitmapRegionDecoder.recycle();
                    }catch(IOException e){
                        Logger.logWarning("couldn't decode region:" + rect.toString() + " error:" + e);
                    }
                }

                // If the region decode produced nothing and there is no full decode, the whole
                // file is decoded uncropped. Otherwise the band is cut from the full decode and
                // scaled by the matrix when there is one.
                if(sourceBitmap == null){
                    if(oldSourceBitmap != null)
                        sourceBitmap = Bitmap.createBitmap(oldSourceBitmap, 0, cropTop, srcWidth, xCropHeight, matrix, false);
                    else
                        sourceBitmap = BitmapFactory.decodeFile(imagePath, null);
                }

                // The full decode is only an intermediate, so it is recycled once a separate
                // result exists.
                if(oldSourceBitmap != sourceBitmap && oldSourceBitmap != null)
                    oldSourceBitmap.recycle();
            } catch (Exception e) {
                Logger.logError(e);
                Logger.logError("Center crop around faces failed, try to do center crop without face detection");
                // This fallback mirrors the bitmap overload by cutting a plain centred band of
                // destHeight / scale rows. The region path runs only when a decoder object was
                // created above; otherwise the band is cut from oldSourceBitmap. Any failure here
                // is logged and returns null.
                float scale, dx2 = 0, dy2 = 0;
                if (srcWidth * destHeight > destWidth * srcHeight) {
                    scale = (float) destHeight / srcHeight;
                    dx2 = (destWidth - scale * srcWidth) * 0.5f;

                } else {
                    scale = (float) destWidth / srcWidth;
                    dy2 = (destHeight - scale * srcHeight) * 0.5f;
                }
                try {
                    if (matrix != null) {
                        matrix.setScale(scale, scale);
                        matrix.postTranslate((int) (dx2 + 0.5f), (int) (dy2 + 0.5f));
                    }
                    cropHeight = destHeight / scale;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && matrix == null) {
                        Rect rect = new Rect(0, (int) (srcHeight / 2 - cropHeight / 2.0f), srcWidth,
                                (int) (cropHeight + (srcHeight / 2 - cropHeight / 2.0f)));
                        if (bitmapRegionDecoder != null) {
                            sourceBitmap = bitmapRegionDecoder.decodeRegion(rect, null);
                            bitmapRegionDecoder.recycle();
                        }
                    } else {
                        sourceBitmap = Bitmap
                                .createBitmap(oldSourceBitmap, 0, (int) (srcHeight / 2 - cropHeight / 2.0f), srcWidth,
                                        (int) cropHeight, matrix, true);
                    }

                    if (oldSourceBitmap != sourceBitmap && oldSourceBitmap != null) {
                        oldSourceBitmap.recycle();
                    }
                } catch (Exception e2) {
                    Logger.logWarning("couldn't center crop image:" + e2);
                    sourceBitmap = null;
                }
            }
        } catch (OutOfMemoryError ome) {
            sourceBitmap = null;
        }

        return sourceBitmap;
    }

    /**
     * Draws the source scaled to cover newWidth x newHeight and centred, so the overflow on one
     * axis is cut equally from both sides. Example: 400x200 into 100x100 gives scales of 0.25 and
     * 0.5, so scale is 0.5. The target rectangle is then 200x100 at left -50, and 50 scaled pixels
     * fall off each side. The source must be non-null.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight, boolean recycle) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap will now
        // be
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        // The source is recycled only on request and only after drawing, since dest holds its own
        // pixels.
        if (recycle) {
            source.recycle();
        }

        return dest;
    }

    public static RectF[] getFaceDetectionForImageFile(String path) {
        // Reads only the bounds first. A file that cannot be decoded gives non-positive sizes and
        // returns null before any pixel memory is used.
        BitmapFactory.Options 	options = getBitmapOptions(path);

        int width = options.outWidth;
        int height = options.outHeight;

        if (width <= 0 || height <= 0) {
            return null;
        }

        options.inJustDecodeBounds = false;
        // FaceDetector works on RGB_565 bitmaps, and this config also uses half the memory of
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap = null;
        int sampleSize = 1;
        RectF[] result = null;

        // Each OutOfMemoryError doubles inSampleSize and retries. The loop ends on success, or
        // returns null once a sampled side would be 1 pixel or less. Example: a 4000x3000 file
        // that fails twice is detected at sampleSize 4, about 1000x750.
        for (;;) {
            try {
                int newHeight = height / sampleSize;
                int newWidth = width / sampleSize;

                if(newWidth <= 1 || newHeight <= 1)
                    return null;

                // the face detector needs an even width
                if(newWidth %2 == 0)
                    bitmap = BitmapFactory.decodeFile(path, options);
                else{
                    newWidth++;
                    bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
                    Bitmap temp = BitmapFactory.decodeFile(path, options);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(temp, 0, 0, null);
                    temp.recycle();
                }
                // Rectangles come back in this sampled bitmap's coordinates; the bitmap is
                // recycled right after, because only the rectangles are kept.
                result = getFaceDetectionForBitmap(bitmap);

                bitmap.recycle();
                break;
            } catch (OutOfMemoryError e) {
                // retry below with a bigger sample size
            }

            // Drops any bitmap left by the failed attempt before retrying at the doubled sample
            // size.
            sampleSize = sampleSize << 1;
            if (bitmap != null) {
                bitmap.recycle();
            }
            options.inSampleSize = sampleSize;
        }

        // adjust coordinates to scale
        if (result != null && sampleSize != 1 && result.length > 0) {
            for (RectF facesRect : result) {
                if (facesRect == null)
                    continue;
                facesRect.bottom *= sampleSize;
                facesRect.left *= sampleSize;
                facesRect.right *= sampleSize;
                facesRect.top *= sampleSize;
            }
        }

        return result;
    }

    public static RectF[] getFaceDetectionForBitmap(Bitmap source) {
        // Holds up to NUM_OF_FACES_TO_DETECT faces; findFaces returns how many slots it filled.
        FaceDetector.Face[] detectedFaces = new FaceDetector.Face[NUM_OF_FACES_TO_DETECT];
        int detectedFacesCount = 0;
        int sampleSize = 1;
        Bitmap bitmap = null;
        int width = source.getWidth();
        int height = source.getHeight();

        // The source is used directly only when it is already RGB_565 with an even width.
        // Otherwise a copy is made inside the loop, and only copies are ever recycled.
        if (source.getConfig() == Bitmap.Config.RGB_565 && source.getWidth() % 2 == 0) {
            bitmap = source;
        }
        boolean success = false;

        for(;;) {
            try {
                // The copy is sampleSize times smaller with its width rounded up to even. The
                // source is drawn into width / sampleSize columns, so any padding column stays
                // blank.
                if (bitmap == null) {
                    int newHeight = height / sampleSize;
                    int newWidth = width / sampleSize;
                    if (newWidth % 2 != 0)
                        newWidth++;
                    bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(source, null, new Rect(0, 0, width / sampleSize, newHeight), null);
                }
                int wd = bitmap.getWidth();
                int hd = bitmap.getHeight();

                FaceDetector fd = new FaceDetector(wd, hd, NUM_OF_FACES_TO_DETECT);
                detectedFacesCount = fd.findFaces(bitmap, detectedFaces);
                success = true;
            } catch (OutOfMemoryError e) {
                sampleSize = sampleSize << 1;
                if (bitmap != null && bitmap != source) {
                    bitmap.recycle();
                }
                bitmap = null;
            }

            // After a successful pass the working copy is recycled too, since only the Face
            // objects are needed from it.
            if (bitmap != null && bitmap != source) {
                bitmap.recycle();
            }

            // Stops on success or once a sampled side would be 1 pixel or less. Failure returns an
            // empty array rather than null.
            if ((height / sampleSize) <= 1 || (width / sampleSize) <= 1 || success)
                break;
            bitmap = null;
        }

        if(!success)
            return new RectF[0];

        PointF midPoint = new PointF();
        // There is one slot per detected face. Slots whose confidence is at or below
        // FACE_GOOD_COFIDENCE stay null, so callers have to skip nulls.
        RectF[] result = new RectF[detectedFacesCount];

        for(int i = 0; i < detectedFacesCount; i++) {
            FaceDetector.Face face = detectedFaces[i];
            float confidence = face.confidence();

            // The midpoint and eye distance are scaled back by sampleSize, then a box 2.8 eye
            // distances wide and 3.6 tall is centred on the midpoint. Example: eyes 50 apart at
            // midpoint (200, 300) give half sizes of 70 and 90, so the box is RectF(130, 210, 270,
            // 390).
            if (confidence > FACE_GOOD_COFIDENCE) {
                face.getMidPoint(midPoint);
                midPoint.x *= sampleSize;
                midPoint.y *= sampleSize;
                float eyeDistance = face.eyesDistance();
                eyeDistance *= sampleSize;
                float distance = 2.8f * eyeDistance / 2;
                float distance2 = 3.6f * eyeDistance / 2;
                result[i] = new RectF(midPoint.x - distance,
                        midPoint.y - distance2, midPoint.x + distance,
                        midPoint.y + distance2);
            }
        }

        return result;
    }

    public Bitmap getRoundedCornerBitmap(Bitmap source, float roundPx, int newHeight, int newWidth, boolean roundLeftTop, boolean roundRightTop, boolean roundLeftBottom, boolean roundRightBottom) {
        // createBitmap takes width then height, so here newHeight sets the horizontal extent and
        // newWidth the vertical one; the quadrant rectangles below halve them the same way.
        Bitmap bitmap = Bitmap.createBitmap(newHeight, newWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        final Rect rect = new Rect(0, 0, newHeight, newWidth);
        final RectF rectF = new RectF(rect);

        // The Xfermode is reset first because the previous call on this instance left SRC_IN on
        // mPaint. Without the reset, the mask would be drawn in SRC_IN mode onto an empty canvas.
        mPaint.setXfermode(null);
        mPaint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        mPaint.setColor(0xff424242);
        // The rounded rectangle is the mask. Each true flag then paints its full quadrant opaque,
        // which leaves that corner square instead of rounded.
        canvas.drawRoundRect(rectF, roundPx, roundPx, mPaint);
        if(roundLeftTop)
            canvas.drawRect(0, 0, newHeight/2, newWidth/2, mPaint);
        if(roundRightTop)
            canvas.drawRect(newHeight/2, 0, newHeight, newWidth/2, mPaint);
        if(roundLeftBottom)
            canvas.drawRect(0, newWidth/2, newHeight/2, newWidth, mPaint);
        if(roundRightBottom)
            canvas.drawRect(newHeight/2, newWidth/2, newHeight, newWidth, mPaint);
        // SRC_IN draws the source, unscaled from the top-left, only where the mask is opaque, so
        // everything outside the shape stays transparent.
        mPaint.setXfermode(PORTER_DUFF_XFERMODE_SRC_IN);
        canvas.drawBitmap(source, 0, 0, mPaint);

        return bitmap;
    }

    /**
     * Shared by every getRoundedCornerBitmap call on the same instance, so its Xfermode carries
     * over between calls and concurrent calls would use one Paint.
     */
    private final Paint mPaint = new Paint();

    public static Bitmap decodeMutableBitmapFromResourceId(Context c, int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // inMutable exists only from Honeycomb onward. On older versions, or if the decoder still
        // returns an immutable bitmap, the pixels are copied through convertToMutable, which
        // recycles the decoded bitmap and can return null.
        if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            options.inMutable = true;
        }

        final Resources res = c.getResources();

        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        return !bitmap.isMutable() ? convertToMutable(c, bitmap) : bitmap;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static Bitmap convertToMutable(Context context, Bitmap imgIn) {
        // Copies the pixels through a memory-mapped temp file in the cache directory, so imgIn can
        // be recycled before the mutable copy is allocated. The temp file is deleted in finally,
        // and any exception returns null.
        int width = imgIn.getWidth();
        int height = imgIn.getHeight();
        Bitmap.Config config = imgIn.getConfig();
        File outputFile = null;
        File outputDir = context.getCacheDir();
        RandomAccessFile randomAccessFile = null;
        try {
            outputFile = File.createTempFile(Long.toString(System.currentTimeMillis()), null, outputDir);
            outputFile.deleteOnExit();
            randomAccessFile = new RandomAccessFile(outputFile, "rw");
            FileChannel channel = randomAccessFile.getChannel();
            // The mapping is rowBytes times height, the size that copyPixelsToBuffer writes.
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, imgIn.getRowBytes()*height); //Get channel's buffer
            imgIn.copyPixelsToBuffer(map);
            imgIn.recycle();
            Bitmap result = Bitmap.createBitmap(width, height, config);
            // copyPixelsToBuffer leaves the buffer position at its end, so the buffer is rewound
            // before the pixels are read back.
            map.position(0);
            result.copyPixelsFromBuffer(map);
            channel.close();
            randomAccessFile.close();
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            IOUtils.closeQuietly(randomAccessFile);
            FileUtils.deleteQuietly(outputFile);
        }
    }

    /**
     * Masks the whole bitmap to a rounded rectangle with corner radius pixels. The output is
     * ARGB_8888 at the source size, and the source is not recycled.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap, float pixels) {
        int width = bitmap.getWidth(), heigth = bitmap.getHeight();

        // 绘制缓存Bitmap对象
        Bitmap output = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, heigth);
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Opens the file only to read its header. A missing file returns null, and the stream is
     * closed in either case.
     */
    public static BitmapFactory.Options getNeededSampleSizeBitmapOptions(String filePath, int width, int height) {
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            return getNeededSampleSizeBitmapOptions(is, width, height);

        } catch (FileNotFoundException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Bounds are decoded first so outWidth and outHeight are set, then the FIT strategy with
     * density scaling fills in the decode fields. The stream has already been read, so a pixel
     * decode needs a new one.
     */
    public static BitmapFactory.Options getNeededSampleSizeBitmapOptions(InputStream imageStream, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, options);
        prepareBitmapOptionsForSampling(options, width, height);
        return options;
    }

    public static void prepareBitmapOptionsForSampling(BitmapFactory.Options options, int width, int height) {
        // Defaults to density scaling turned on and the FIT strategy.
        prepareBitmapOptionsForSampling(options, width, height, false);
    }

    public static void prepareBitmapOptionsForSampling(BitmapFactory.Options options, int width, int height, boolean imageLargerThanExpectedSize) {
        // The boolean is passed on as ignoreDensity, so true skips the density scaling step.
        prepareBitmapOptionsForSampling(options, width, height, imageLargerThanExpectedSize, SamplingStrategy.FIT);
    }

    public static void prepareBitmapOptionsForSampling(BitmapFactory.Options options, int width, int height, boolean ignoreDensity, SamplingStrategy samplingStrategy) {
        // Raw height and width of image
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;
        int reqHeight, reqWidth;

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        // A non-positive width or height means the screen size, but never more than the image's
        // own size.
        if (height > 0)
            reqHeight = height;
        else
            reqHeight = Math.min(rawHeight, DeviceInfo.getScreenHeight(App.getAppContext()));

        if (width > 0)
            reqWidth = width;
        else
            reqWidth = Math.min(rawWidth, DeviceInfo.getScreenWidth(App.getAppContext()));

        // For example, a 1000x1000 target becomes 1500x1500.
        if(samplingStrategy == SamplingStrategy.UP_TO_ONE_AND_A_HALF_OF_REQUIRED_SIZE){
            reqHeight = reqHeight * 3 / 2;
            reqWidth = reqWidth * 3 / 2;
        }

        // Example with a 4000x3000 image and a 1000x1000 target: the ratios round to 3 and 4, and
        // FIT takes the smaller, 3. UP_TO_REQUIRED_SIZE starts from the same 3, which leaves 1333
        // wide, too big. It then doubles to 6, giving 666x500, which fits.
        if (rawHeight > reqHeight || rawWidth > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) rawHeight / reqHeight);
            final int widthRatio = Math.round((float) rawWidth / reqWidth);

            switch(samplingStrategy){
                case UP_TO_ONE_AND_A_HALF_OF_REQUIRED_SIZE:
                case UP_TO_REQUIRED_SIZE:
                    inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                    inSampleSize  = Math.max(1, inSampleSize);

                    long heightTestRatio, widthTestRatio;
                    do {
                        heightTestRatio = rawHeight / inSampleSize;
                        widthTestRatio = rawWidth / inSampleSize;

                        if(heightTestRatio <= reqHeight && widthTestRatio <= reqWidth)
                            break;

                        inSampleSize *= 2;
                    }while(true);

                    break;
                case FIT:
                    // Choose the smallest ratio as inSampleSize value.
                    inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
        }

        // The value is rounded down to a power of two, matching what the decoder uses, so 3
        // becomes 2 and 6 becomes 4. inDensity and inTargetDensity start at 1, which means no
        // extra scaling.
        inSampleSize = Math.max(1, inSampleSize);

        options.inSampleSize = 1;
        options.inDensity = 1;
        options.inTargetDensity = 1;

        while ((options.inSampleSize * 2) <= inSampleSize) {
            options.inSampleSize *= 2;
        }

        // When the power-of-two decode still exceeds the target, the density pair scales it down
        // along the tighter side. In the FIT example, sample 2 gives 2000x1500; since 2000*1000 >
        // 1500*1000, the ratio is 1000/2000 and the result is near 1000x750. In the
        // UP_TO_REQUIRED_SIZE example, sample 4 gives 1000x750, which already fits.
        if (!ignoreDensity) {
            int newWidth = rawWidth / options.inSampleSize;
            int newHeight = rawHeight / options.inSampleSize;

            if (newWidth > reqWidth || newHeight > reqHeight) {
                // scale down to fit the required bounds
                if (newWidth * reqHeight > newHeight * reqWidth) {
                    options.inTargetDensity = reqWidth;
                    options.inDensity = newWidth;
                } else {
                    options.inTargetDensity = reqHeight;
                    options.inDensity = newHeight;
                }
            }
        }
    }

    public static Matrix getMatrixFromExif(ExifInterface exif){
        // Maps each EXIF orientation to a rotation, a mirror or both, with postScale applying the
        // mirror after the rotation. Normal, undefined and unknown values return null, so callers
        // can skip the transform.
        int orientationConstant = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix mat = new Matrix();

        switch(orientationConstant){
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                mat.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                mat.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                mat.setRotate(180);
                mat.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                mat.setRotate(90);
                mat.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                mat.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                mat.setRotate(-90);
                mat.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                mat.setRotate(-90);
                break;
            case ExifInterface.ORIENTATION_UNDEFINED:
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return null;
        }

        return mat;
    }

    public static Bitmap getRotateBitmap(Bitmap srcBitmap, float angle, boolean recycle){
        // Returns the input unchanged for null or for any multiple of 360, including 0. Otherwise
        // it makes a filtered rotated copy, and recycles the source only then and only if asked.
        Bitmap finalBitmap = srcBitmap;

        if(angle % 360 != 0 && srcBitmap != null){
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            finalBitmap = Bitmap.createBitmap(srcBitmap, 0, 0,
                    srcBitmap.getWidth(), srcBitmap.getHeight(),
                    matrix, true);

            if(recycle)
                srcBitmap.recycle();
        }

        return finalBitmap;
    }

    public static BitmapFactory.Options getBitmapOptions(InputStream is){
        // Each getBitmapOptions overload decodes with inJustDecodeBounds, so only the size and
        // type fields are filled and no pixels are allocated. An undecodable image leaves the
        // sizes at -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        return options;
    }

    /**
     * data must be non-null, since its length is read.
     */
    public static BitmapFactory.Options getBitmapOptions(byte[] data){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return options;
    }

    public static BitmapFactory.Options getBitmapOptions(Resources res, int resourceId){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resourceId, options);
        return options;
    }

    public static BitmapFactory.Options getBitmapOptions(String use5WFile){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(use5WFile, options);
        return options;
    }

    public static BitmapFactory.Options getBitmapOptions(Context context, Uri use5WFile){
        // Any failure opening or reading the content URI returns null instead of options, and the
        // stream is closed either way.
        BitmapFactory.Options options = null;
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(use5WFile);
            options = getBitmapOptions(is);
        } catch (Exception e) {
            options = null;
        }finally{
            IOUtils.closeQuietly(is);
        }
        return options;
    }

    public static int getOrientation(String filePath){
        // Only the three pure rotations are mapped, so the result is 0, 90, 180 or 270. Flipped
        // and transposed orientations, an empty path and unreadable EXIF all give 0.
        if(TextUtils.isEmpty(filePath))
            return 0;

        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        }catch(IOException e) {
            Logger.logError(e);
        }

        return rotate;
    }

    public static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = null;
        try{
            // The MediaStore ORIENTATION column is tried first. If the query throws or returns no
            // cursor, EXIF is read from the URI's path instead. An empty cursor gives 0 without
            // that fallback.
            cursor = context.getContentResolver().query(photoUri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
        }catch(Exception e){
            if (cursor != null)
                cursor.close();
            cursor = null;
        }

        int orientation = 0;
        if(cursor != null){
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                orientation = cursor.getInt(0);
            }
            cursor.close();
        }else{
            orientation = ImageService.getOrientation(photoUri.getPath());
        }

        return orientation;
    }

    public static BitmapFactory.Options getBitmapOptionsOfThumbnailFromMediaStore(Context context, int kind, long thumbnailId){
        // With bounds-only options, getThumbnail fills in only the thumbnail's dimension fields;
        // kind selects which thumbnail size is measured.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), thumbnailId, kind, options);
        return options;
    }
}
