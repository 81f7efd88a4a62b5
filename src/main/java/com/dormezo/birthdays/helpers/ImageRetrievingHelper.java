/*
 * Fetches images by URL, either as decoded bitmaps backed by the SDK disk cache or as raw bytes
 * written to a file. getBitmapSync first asks getBitmapFromCache, which decodes the cached file
 * (optionally downsampled through getNeededSampleSize) and drops the cache entry when decoding
 * fails. On a miss it downloads with downloadBitmap and, if external storage is writable, saves
 * the bitmap through StorageHelper. downloadBitmapToFile uses getBytesForUrl, which returns null
 * for any status other than 200, and turns that null into an IOException.
 */
package com.dormezo.birthdays.helpers;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.dormezo.birthdays.BirthdaysSDK;
import com.dormezo.birthdays.annotations.RetryRequired;
import com.dormezo.birthdays.infrastructure.cache.IDiskCacheItem;
import unnamed.Logger;
import com.dormezo.tools.StringService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import lombok.SneakyThrows;

import org.apache.a.a.c;
import org.apache.b.a.b;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageRetrievingHelper {

    /**
     * The whole body is buffered in memory before decoding; decodeStream returns null for data it
     * cannot decode. Exceptions are rethrown unchecked via SneakyThrows.
     */
    @SneakyThrows
    @RetryRequired(Retries = 2, Delay = 1000)
    private static Bitmap downloadBitmap(String url) {
        final HttpGet getRequest = new HttpGet();
        // A malformed url makes new URI throw URISyntaxException here; getBitmapSync catches it,
        // logs it and returns null.
        getRequest.setURI(new URI(url));
        HttpClient client = new DefaultHttpClient();
        HttpResponse response = client.execute(getRequest);
        HttpEntity entity = response.getEntity();
        BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity);
        InputStream inputStream = bufferedHttpEntity.getContent();
        Bitmap decodedBitmap = BitmapFactory.decodeStream(inputStream);

        getRequest.abort();
        return decodedBitmap;
    }

    /**
     * Passes true as doNotUseCache, which takes the cache path, with -1 sizes so the cached file
     * decodes at full size.
     */
    @Deprecated
    public static Bitmap getBitmapSync(String url, boolean skipCache) {
        return getBitmapSync(url, true, skipCache, -1, -1);
    }

    /**
     * Delegates with skipCache set to true.
     */
    @Deprecated
    public static Bitmap getBitmapSync(String url) {
        return getBitmapSync(url, true);
    }

    @Deprecated
    public static Bitmap getBitmapSync(String url, boolean doNotUseCache, boolean skipCache, int sampledWidth, int sampledHeight) {

        Bitmap newBitmap = null;
        try {
            // When doNotUseCache is true, the disk cache is read first and written after a
            // download; when it is false, the image is only downloaded.
            if (doNotUseCache) {
                // look in the disk cache first
                if (!StringService.isEmpty(url)) {
                    newBitmap = getBitmapFromCache(url, skipCache, sampledWidth, sampledHeight);
                    // A recycled bitmap is treated like a cache miss, because it can no longer be
                    // drawn.
                    if (newBitmap == null || newBitmap.isRecycled()) {
                        // if external is not found go ahead and try and download from the internet again
                        newBitmap = downloadBitmap(url);
                        // Only a successful download is saved, so a null result is returned
                        // without touching the cache.
                        if (newBitmap != null && StorageHelper.isExternalStorageWritable()) {
                            // saves bitmap to external if possible
                            StorageHelper.saveBitmapToDiskCache(url, newBitmap);
                        }
                    }
                }
            } else {
                if (!StringService.isEmpty(url)) {
                    // get bitmap without accessing the cache (used in case of temporary bitmaps for ui)
                    newBitmap = downloadBitmap(url);
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and whatever bitmap was obtained so far is returned, so a
            // failed cache save still returns the downloaded bitmap.
            Logger.log(e);
        }
        return newBitmap;
    }

    @Deprecated
    public static Bitmap getBitmapFromCache(String url) {
        return getBitmapFromCache(url, true, -1, -1);
    }

    @Deprecated
    public static Bitmap getBitmapFromCache(String url, boolean skipCache, int sampledWidth, int sampledHeight) {
        Bitmap local = null;
        // The disk cache is keyed by the image URL itself.
        IDiskCacheItem diskCachedBirthday = BirthdaysSDK.INSTANCE.getDiskCache().get(url);

        if (diskCachedBirthday != null) {

            File diskCacheFile = new File(diskCachedBirthday.getPath());


            if (diskCacheFile.exists()) {

                BitmapFactory.Options bitmapDecosingOptions = null;

                // A -1 in either size leaves the options null, which decodes the file at full
                // size.
                if (sampledWidth != -1 && sampledHeight != -1) {
                    bitmapDecosingOptions = getNeededSampleSize(diskCacheFile.getAbsolutePath(), sampledWidth, sampledHeight);
                }

                local = BitmapFactory.decodeFile(diskCacheFile.getAbsolutePath(), bitmapDecosingOptions);

                if (local == null) {
                    Logger.logFormatted("Coudn't decode file in the local cache path:%s absolute file name: %s", url, diskCacheFile.getAbsolutePath());
                } else {
                    Logger.logFormatted("Succesfully decoded file in the local cache path:%s absolute file name: %s", url, diskCacheFile.getAbsolutePath());
                }
            }

            // Covers both a missing file and a failed decode: the entry is dropped so the next
            // request downloads again.
            if (local == null) {
                Logger.logFormatted("couldn't get the bitmap written in the cache file name: %s dropping url: %s", diskCacheFile.getAbsolutePath(), url);
                BirthdaysSDK.INSTANCE.getDiskCache().drop(url);
            }
        }
        return local;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static android.graphics.BitmapFactory.Options getNeededSampleSize(String localSelectedPath, int maxImageWidth, int maxImageHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(localSelectedPath, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        // The sample size comes from the shorter side. For a 4000x3000 image with max 1000x1000,
        // width exceeds height, so round(3000/1000) = 3. For a 1200x100 image, round(100/1000) =
        // 0, which BitmapFactory treats as 1.
        options.inSampleSize = imageHeight <= maxImageHeight && imageWidth <= maxImageWidth ? 1 :
                imageWidth > imageHeight ?
                        Math.round((float) imageHeight / maxImageHeight) :
                        Math.round((float) imageWidth / maxImageWidth);


        options.inJustDecodeBounds = false;

        // Dithering, scaling and, below, quality preference are enabled only when the image is
        // actually downsampled.
        options.inDither = options.inSampleSize == 1 ? false : true;
        options.inScaled = options.inSampleSize == 1 ? false : true;

        // inPreferQualityOverSpeed exists only from API level 10, hence the runtime check and the
        // TargetApi annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            options.inPreferQualityOverSpeed = options.inSampleSize == 1 ? false : true;

        }

        return options;
    }

    /**
     * Creates or overwrites the destination file with the downloaded bytes, and throws IOException
     * when the server did not answer 200.
     */
    public static void downloadBitmapToFile(String destinationFilePath, String imageUrl) throws IOException {
        byte[] bytesRepresentingImage = getBytesForUrl(imageUrl);
        if (bytesRepresentingImage == null) {
            throw new IOException("Could not download image from: " + imageUrl);
        }

        OutputStream out = null;

        try {
            final File newImageFile = new File(destinationFilePath);
            out = new FileOutputStream(newImageFile);
            out.write(bytesRepresentingImage);
        } finally {
            // Runs even when opening or writing fails; out is still null here if the
            // FileOutputStream constructor threw.
            c.a(out);
        }
    }

    /**
     * Returns null for any status other than 200 instead of throwing; connection and read failures
     * still throw IOException. The connection is disconnected in every case.
     */
    public static byte[] getBytesForUrl(String url) throws IOException {
        byte result[];
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Asks the server to close the connection after this single response instead of keeping it
        // alive.
        conn.setRequestProperty("Connection", "close");
        conn.setDoOutput(false);
        conn.connect();
        try {
            if (conn.getResponseCode() != 200) {
                result = null;
            } else {
                InputStream inputStream = conn.getInputStream();
                try {
                    result = b.a(inputStream);
                } finally {
                    c.a(inputStream);
                }
            }
        } finally {
            conn.disconnect();
        }
        return result;
    }


}
