/*
 * Loads a profile image on a background thread, first from the image cache and otherwise by a
 * synchronous fetch. It then crops the image around detected faces and, on completion, hands the
 * result to an optional listener. A null bitmap skips the crop and is passed on as null.
 */
package com.dormezo.utils.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.dormezo.syncmeapp.DormeZoApplication;
import com.dormezo.tools.SystemUtil;
import unnamed.AsyncTaskEx;
import com.dormezo.utils.ImageAccessHelper;
import com.dormezo.utils.ImageService;

/**
 * this task is retrieve the profile image by the url from the cache if possible. if not possible reitrve the image from the server.
 */
public class RetriveCachedProfileImageFromUrlTask extends AsyncTaskEx<Void, Void, Bitmap>
{

    public interface IImageRetrieveListener
    {
        void onImageRetrieved(Bitmap bitmap);
    }

    private final String mImageUrl;

    private final IImageRetrieveListener mIImageRetrieveListener;

    private final ImageAccessHelper mImageAccessHelper;

    public RetriveCachedProfileImageFromUrlTask(Context context, String imageUrl, IImageRetrieveListener imageRetrieveListener)
    {
        mImageAccessHelper = ImageAccessHelper.INSTANCE;
        mImageUrl = imageUrl;
        mIImageRetrieveListener = imageRetrieveListener;
    }

    @Override
    public Bitmap doInBackground(Void... voids)
    {
        Bitmap result = mImageAccessHelper.getBitmapFromCache(mImageUrl);
        if (result == null){
            // Reached only on a cache miss; the blocking fetch is acceptable because this runs on
            // the worker thread.
            result = mImageAccessHelper.getBitmapSync(mImageUrl, false, false, 720, 1080, null);
        }
        if (result != null){
            RectF[] faceDetResult = ImageService.getFaceDetectionForBitmap(result);
            // Face rectangles guide centerCrop, which is asked for a square whose sides both equal
            // the maximum contact photo size.
            result = ImageService.centerCrop(result, SystemUtil.getMaxContactPhotoSize(DormeZoApplication.getContext()), SystemUtil.getMaxContactPhotoSize(DormeZoApplication.getContext()), faceDetResult,
                    true);
        }

        return result;
    }

    @Override
    public void onPostExecute(Bitmap bitmap)
    {
        // With no listener, the loaded bitmap is simply dropped.
        if (mIImageRetrieveListener != null)
        {
            mIImageRetrieveListener.onImageRetrieved(bitmap);
        }
    }

}
