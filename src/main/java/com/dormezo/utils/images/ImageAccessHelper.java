/*
 * Loads images as bitmaps and downloads URLs to files, with a two-level cache. The memory cache is
 * keyed by source plus requested size, and the disk cache is keyed by URL alone and keeps the
 * original bytes. getBitmap checks memory, then disk, then opens a local or network stream, saves
 * it to disk and decodes it back from disk at the requested size, putting the result in memory.
 * The contact-thumbnail, device-path and URI loaders follow the same pattern of a memory check
 * followed by a load, while resources are decoded with no cache. All instance methods share the
 * single INSTANCE and its App and ImageCacheManager references.
 */
package com.dormezo.utils.images;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.syncmeapp.App;
import com.dormezo.utils.PhoneUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.io.ByteStreamsKt;

import org.apache.commons.io.FileUtils;

import unnamed.FileDownloader;
import unnamed.CacheKey;
import unnamed.TextUtils3;
import unnamed.BitmapUtils2;
import unnamed.ImageCacheManager;
import unnamed.DatabaseFileCache;
import unnamed.Logger13;
import unnamed.ContextManager;
import unnamed.ContactsHelper;

/**
 * A Helper Class for accessing an image using Url.
 * Handles memory/disk cache logic.
 */
public class ImageAccessHelper {
    /**
     * The constructor reads App.INSTANCE once, when this class is first initialized, so
     * App.INSTANCE must already be set by then; a later value is never picked up.
     */
    public static final ImageAccessHelper INSTANCE = new ImageAccessHelper();
    private static final int WAITING_TIME = 3000;
    private static final int NUM_OF_ALLOWED_FAILED_REQUEST = 3;
    private static final long TIME_TO_SLEEP_BETWEEN_DOWNLOAD_RETRIES_IN_MS = 1000;
    private static final int MAX_TRIES_TO_DOWNLOAD = 2;
    /**
     * Maps a request id to the number of retries it has had, read and updated only by
     * retryRequestAfterDelay, which expects an entry to exist for the id.
     */
    private final ConcurrentHashMap<String, Integer> mRequestHashMap = new ConcurrentHashMap<>();
    private final App mContext;
    private final ImageCacheManager mCacheManager;

    private ImageAccessHelper() {
        mContext = App.INSTANCE;
        mCacheManager = ImageCacheManager.INSTANCE;
    }

    /**
     * Returns false when no stream can be opened or the parent folder can't be created; the early
     * return at the folder check is inside try, so the input stream is still closed.
     */
    public static boolean downloadFromUrlToFile(String filePath, String url) throws IOException, InterruptedException {
        InputStream inStream = FileDownloader.openStream(url);

        if (inStream == null) {
            return false;
        }

        FileOutputStream outStream = null;
        try {
            File file = new File(filePath);

            if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                return false;
            }

            outStream = new FileOutputStream(file);
            boolean result = FileDownloader.copyStream(inStream, outStream);

            // A failed copy removes the partly written file, so a false result never leaves a
            // truncated file at filePath.
            if (!result) {
                file.delete();
            }

            return result;
        } finally {
            FileDownloader.closeQuietly(outStream);
            FileDownloader.closeQuietly(inStream);
        }
    }

    private boolean retryRequestAfterDelay(String requestId) {
        Integer num_failed_requests = mRequestHashMap.get(requestId);
        // With a limit of 3, stored counts 0, 1 and 2 each allow one more retry after a 3000 ms
        // sleep, and a count of 3 returns false. An interrupted sleep is only printed, and the
        // method still returns true.
        if (num_failed_requests < NUM_OF_ALLOWED_FAILED_REQUEST) {
            mRequestHashMap.replace(requestId, num_failed_requests, ++num_failed_requests);
            Logger13.debug("Download image %s try num. %s", requestId.hashCode(), mRequestHashMap.get(requestId));
            try {
                Thread.sleep(WAITING_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    @Nullable
    public static File saveStreamToFile(@NonNull final InputStream inputStream, @NonNull final String fileId) {

        FileOutputStream outputStream = null;
        File outputFile = null;

        try {
            outputFile = File.createTempFile(ContextManager.toFileName(fileId), ".jpg", App.INSTANCE.getCacheDir());

            outputStream = new FileOutputStream(outputFile);

            byte[] data = new byte[4096];
            int bytesRead;

            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while ((bytesRead = inputStream.read(data)) != -1)
                outputStream.write(data, 0, bytesRead);

            return outputFile;

        } catch (IOException e) {
            Logger13.error(e);
            // On a write or read failure the partial temp file is deleted and null is returned
            // instead of a truncated image.
            if (outputFile != null) {
                outputFile.delete();
            }
        } finally {
            FileDownloader.closeQuietly(outputStream);
        }
        return null;

    }

    @Nullable
    public File downloadBitmapToTempFile(@Nullable String url) {
        if (!PhoneUtil.isInternetOn(App.INSTANCE) || TextUtils3.isNullOrEmptyLegacy(url))
            return null;

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File outputFile = null;

        try {

            inputStream = FileDownloader.openStream(url);

            if (inputStream == null)
                return null;

            outputFile = File.createTempFile(Long.toString(System.currentTimeMillis()), ".jpg", mContext.getCacheDir());

            // The second argument false grants read access to every user, not only the owner.
            outputFile.setReadable(true, false);
            // Registers the file for deletion only when the VM exits normally; until then the
            // caller owns it.
            outputFile.deleteOnExit();

            outputStream = new FileOutputStream(outputFile);

            ByteStreamsKt.copyTo(inputStream, outputStream, 8192);

            return outputFile;

        } catch (OutOfMemoryError e) {
            return null;
        } catch (Exception e) {
            Logger13.error(e);
            FileUtils.deleteQuietly(outputFile);
            return null;
        } finally {
            FileDownloader.closeQuietly(outputStream);
            FileDownloader.closeQuietly(inputStream);
        }
    }

    /**
     * Makes at most two attempts. With numOfTry 0 a failure deletes the destination and sleeps
     * 1000 ms, the loop test raises numOfTry to 1, and a second failure then returns false through
     * the MAX_TRIES_TO_DOWNLOAD - 1 check. An interrupted sleep also returns false.
     */
    public boolean downloadFileWithRetries(@NonNull final String url, @NonNull final String destinationFilePath) {
        boolean success;
        int numOfTry = 0;
        do {
            success = false;
            InputStream inStream = null;
            FileOutputStream outStream = null;
            try {
                inStream = FileDownloader.openStream(url);
                // A null stream leaves success false and is handled like a thrown error.
                if (inStream != null) {
                    outStream = new FileOutputStream(destinationFilePath);
                    ByteStreamsKt.copyTo(inStream, outStream, 8192);
                    success = true;
                }

            } catch (Exception e) {
                // Do nothing since we continue to the next attempt
            } finally {
                FileDownloader.closeQuietly(outStream);
                FileDownloader.closeQuietly(inStream);
            }
            if (success) {
                return true;
            } else {
                // The destination is deleted after every failed attempt so a partial copy never
                // survives a false result.
                ContextManager.deleteFile(destinationFilePath);
                if (numOfTry == MAX_TRIES_TO_DOWNLOAD - 1) {
                    return false;
                }
            }

            try {
                Thread.sleep(TIME_TO_SLEEP_BETWEEN_DOWNLOAD_RETRIES_IN_MS);
            } catch (InterruptedException e) {
                return false;
            }

        } while (numOfTry++ < MAX_TRIES_TO_DOWNLOAD);
        return false;
    }

    /**
     * @param url               The url to get the image data from.
     * @param requestedWidth    final bitmap width.
     * @param requestedHeight   final bitmap height.
     * @param useMemCache       Whether to use the memory cache for getting/putting the image.
     * @param useDiskCache      Whether to use the disk storage cache for getting/putting the image.
     * @param allowDownload     Whether to allow download the image from the Url, or just use cache(s).
     * @param convertToMutable  Converting to BitmapFactory.mutable before exiting
     * @return The bitmap, or null if it could not be loaded.
     */
    @Nullable
    public Bitmap getBitmap(@Nullable String url, int requestedWidth, int requestedHeight, boolean useMemCache, boolean useDiskCache, boolean allowDownload,
                            boolean convertToMutable) {

        if (TextUtils3.isNullOrEmptyLegacy(url)) {
            return null;
        }

        // Two keys are used: the disk cache holds the original by URL alone, while memory holds
        // each decoded size separately. For example, the same URL asked for at 100x100 and at
        // 200x200 shares one disk entry but gets two memory entries.
        CacheKey.UrlKey urlCacheKey = new CacheKey.UrlKey(url);
        CacheKey.UrlExKey sizedCacheKey = new CacheKey.UrlExKey(url, requestedWidth, requestedHeight);
        Bitmap bmp = null;


        // Check in memory cache first
        if (useMemCache) {
            bmp = mCacheManager.getFromMemory(sizedCacheKey);
            if (bmp != null) {
                // A recycled bitmap can no longer be drawn, so it counts as a cache miss.
                if (bmp.isRecycled()) {
                    bmp = null;
                }
            }
        }

        // Do not continue if no more options are defined
        if (bmp != null || (!useDiskCache && !allowDownload)) {
            return bmp;
        }


        // Check in disk cache second
        // Disk cache holds the original image
        if (useDiskCache) {
            try {
                // The disk copy is decoded at the requested size, and an IOException is logged and
                // treated as a miss.
                bmp = mCacheManager.getFromDisk(mContext, urlCacheKey, requestedWidth, requestedHeight, convertToMutable);
            } catch (IOException e) {
                Logger13.error(e);
            }

            if (bmp != null) {
                if (bmp.isRecycled()) {
                    bmp = null;
                } else {
                    // The disk hit is stored in memory under the size key, so the next call with
                    // the same size stops at the memory check.
                    mCacheManager.putInMemory(sizedCacheKey, bmp);
                }
            }
            if (bmp != null || !allowDownload) {
                return bmp;
            }
        } else if (!allowDownload) {
            return null;
        }

        Closeable stream = null;
        try {

            // A locally resolvable source is tried before the network, and null from both ends the
            // load.
            stream = FileDownloader.openLocalStream(mContext, url);
            if (stream == null) {
                stream = FileDownloader.openStream(url);
            }
            if (stream == null) {
                return null;
            }

            // Downloaded bytes go to disk first and are then decoded from disk, so a fresh
            // download and a disk hit take the same sizing path; a failed save returns null.
            if (mCacheManager.saveToDisk(mContext, urlCacheKey.getKey(), (InputStream) stream)) {
                // Sleeping zero milliseconds throws InterruptedException if the thread was
                // interrupted during the download, so the load ends quietly at the catch below
                // instead of decoding.
                Thread.sleep(0);
                bmp = mCacheManager.getFromDisk(mContext, urlCacheKey, requestedWidth, requestedHeight, convertToMutable);
                if (bmp != null) {
                    mCacheManager.putInMemory(sizedCacheKey, bmp);
                }
            } else {
                return null;
            }

        } catch (InterruptedException | InterruptedIOException e) {
            return null;
        } catch (Exception e) {
            Logger13.error(e);
            return null;
        } finally {
            // The stream is closed on every path, including the early null returns inside try.
            FileDownloader.closeQuietly(stream);
        }
        return bmp;
    }

    /**
     * @param filePath          The key of the image in the disk cache.
     * @param originalFile      Not used.
     * @param opts              the options to be used on the decoded bitmap, or null.
     * @return The Bitmap for such a filePath
     */
    public Bitmap getBitmapFromCache(final String filePath, final boolean originalFile, final BitmapFactory.Options opts) {
        // Looks up the disk cache entry for the key and decodes its file with opts; with null opts
        // BitmapFactory decodes at full size. A missing file, a null decode or a recycled result
        // removes the entry, so the next lookup misses cleanly.
        DatabaseFileCache.CacheEntry cacheEntry = DatabaseFileCache.INSTANCE.get(mContext, filePath);
        if (cacheEntry != null) {
            File file = new File(cacheEntry.path);
            if (!file.exists()) {
                DatabaseFileCache.INSTANCE.remove(mContext, filePath);
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            if (bitmap != null) {
                if (bitmap.isRecycled()) {
                    DatabaseFileCache.INSTANCE.remove(mContext, filePath);
                    return null;
                } else {
                    // A density of 0 is Bitmap.DENSITY_NONE, so drawing code will not rescale the
                    // bitmap for screen density.
                    bitmap.setDensity(0);
                }
            } else {
                // A null bitmap means the cached file is not valid, so it is dropped from the cache
                DatabaseFileCache.INSTANCE.remove(mContext, filePath);
            }
            return bitmap;
        }
        return null;
    }

    public Bitmap getBitmapFromContactThumbnail(Uri photoThumbUri, int requestedWidth, int requestedHeight, boolean useMemCache, boolean allowLoad, boolean convertToMutable) {
        // Returns a memory hit when one is usable. Otherwise, when loading is allowed, it reads
        // the thumbnail bytes, prepares decode options for the requested size and caches the
        // decoded bitmap under the URI and size key.
        if (photoThumbUri == null) {
            return null;
        }

        Bitmap bmp = null;

        CacheKey.ContactThumbKey cacheKey = new CacheKey.ContactThumbKey(photoThumbUri, requestedWidth, requestedHeight);
        if (useMemCache) {
            bmp = mCacheManager.getFromMemory(cacheKey);
            if (bmp != null && !bmp.isRecycled()) {
                return bmp;
            }
        }
        // With allowLoad false the method only consults memory.
        if (!allowLoad) {
            return null;
        }

        byte[] bytes = ContactsHelper.getPhotoThumbnail(mContext, photoThumbUri);
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options options = BitmapUtils2.getOptionsFromBytes(bytes);
        if (options == null) {
            return null;
        }
        BitmapUtils2.prepareOptions(mContext, options, requestedWidth, requestedHeight, convertToMutable);
        bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bmp != null) {
            mCacheManager.putInMemory(cacheKey, bmp);
        }
        return bmp;
    }

    @Nullable
    public Bitmap getBitmapFromDevicePath(@Nullable String filePath, int requestedWidth, int requestedHeight, boolean useMemCache, boolean allowLoad, boolean convertToMutable, @NonNull BitmapUtils2.ScaleMode scaleMode) {
        if (TextUtils3.isNullOrEmptyLegacy(filePath)) {
            return null;
        }

        Bitmap bmp = null;

        CacheKey.FileKey cacheKey = new CacheKey.FileKey(filePath, requestedWidth, requestedHeight);
        if (useMemCache) {
            bmp = mCacheManager.getFromMemory(cacheKey);
            if (bmp != null && !bmp.isRecycled()) {
                return bmp;
            }
        }
        if (!allowLoad) {
            return null;
        }

        BitmapFactory.Options options = BitmapUtils2.getOptionsFromFile(filePath);
        if (options == null) {
            return null;
        }

        BitmapUtils2.prepareScaledOptions(mContext, options, requestedWidth, requestedHeight, convertToMutable, scaleMode);
        bmp = BitmapFactory.decodeFile(filePath, options);
        // A missing or zero-sized decode is not cached and returns null.
        if (bmp != null && bmp.getWidth() != 0 && bmp.getHeight() != 0) {
            mCacheManager.putInMemory(cacheKey, bmp);
        } else {
            return null;
        }
        return bmp;
    }

    @Nullable
    public Bitmap getBitmapFromDevicePath(@Nullable String filePath, int requestedWidth, int requestedHeight, boolean useMemCache, boolean allowLoad) {
        // Defaults to an immutable bitmap scaled with FIT.
        return getBitmapFromDevicePath(filePath, requestedWidth, requestedHeight, useMemCache, allowLoad, false, BitmapUtils2.ScaleMode.FIT);
    }

    @Nullable
    public Bitmap getBitmapFromResource(@NonNull Resources resources, int requestedResId, int requestedWidth, int requestedHeight) {
        BitmapFactory.Options options = BitmapUtils2.getOptionsFromResource(resources, requestedResId);
        if (options == null) {
            return null;
        }
        BitmapUtils2.prepareResourceOptions(mContext, options, requestedWidth, requestedHeight);
        return BitmapFactory.decodeResource(resources, requestedResId, options);
    }

    @Nullable
    public Bitmap getBitmapFromUri(Context context, Uri uri, int requestedWidth, int requestedHeight, boolean useMemCache, boolean allowLoad, boolean convertToMutable, BitmapUtils2.ScaleMode scaleMode) {

        InputStream is = null;
        Bitmap bmp = null;

        CacheKey.UriKey cacheKey = new CacheKey.UriKey(uri, requestedWidth, requestedHeight);
        if (useMemCache) {
            bmp = mCacheManager.getFromMemory(cacheKey);
            if (bmp != null && !bmp.isRecycled()) {
                return bmp;
            }
        }

        if (!allowLoad) {
            return null;
        }
        BitmapFactory.Options options = BitmapUtils2.getOptionsFromUri(context, uri);
        if (options == null) {
            return null;
        }
        int rotation = BitmapUtils2.getRotation(context, uri);
        // Any rotation that is not a multiple of 360 swaps the target sides: a 200x100 request
        // with rotation 90 prepares options for 100x200, the shape of the image before it is
        // turned.
        if ((rotation % 360) != 0)
            BitmapUtils2.prepareScaledOptions(context, options, requestedHeight, requestedWidth, convertToMutable, scaleMode);
        else
            BitmapUtils2.prepareScaledOptions(context, options, requestedWidth, requestedHeight, convertToMutable, scaleMode);


        if (rotation == -1) {
            // The image's rotation could not be read
            return null;
        }
        // Each pass reopens the stream, because a decode consumes it; finally closes it before
        // continue or break. On OutOfMemoryError both sides are halved and the decode is retried,
        // for example 800x600, then 400x300, then 200x150, until a side reaches 0. Because &&
        // short-circuits, a width that reaches 0 stops the loop before the height is halved,
        // leaving bmp null.
        while (true) {
            try {
                is = context.getContentResolver().openInputStream(uri);
                bmp = BitmapFactory.decodeStream(is, null, options);
                if (bmp != null) {
                    if ((rotation % 360) != 0)
                        bmp = BitmapUtils2.rotateBitmap(bmp, rotation, true);
                    mCacheManager.putInMemory(cacheKey, bmp);
                }

            } catch (FileNotFoundException e) {
                // Nothing to decode
            } catch (OutOfMemoryError e) {
                // Retry with half the requested size
                if ((requestedWidth /= 2) > 0 && (requestedHeight /= 2) > 0) {
                    BitmapUtils2.prepareScaledOptions(context, options, requestedWidth, requestedHeight, convertToMutable, scaleMode);
                    continue;
                }
            } finally {
                FileDownloader.closeQuietly(is);
            }
            break;
        }

        //Bitmap still null since decoding went wrong
        if (bmp != null && (bmp.getWidth() == 0 || bmp.getHeight() == 0)) {
            return null;
        }

        return bmp;
    }

    /**
     * Passing -1 for both sizes skips sampling, so the cached file is decoded at full size.
     */
    public Bitmap getBitmapFromCache(String filePath) {
        return getBitmapFromCache(filePath, true, -1, -1);
    }

    @Nullable
    public Bitmap getBitmapFromCache(String filePath, boolean originalFile, int width, int height) {
        BitmapFactory.Options options = null;
        DatabaseFileCache.CacheEntry cacheEntry = DatabaseFileCache.INSTANCE.get(mContext, filePath);
        if (cacheEntry != null) {
            File file = new File(cacheEntry.path);
            if (!file.exists()) {
                DatabaseFileCache.INSTANCE.remove(mContext, filePath);
                return null;
            }
            if (height > 0 && width > 0) {
                options = BitmapUtils2.getSampledOptions(mContext, file.getAbsolutePath(), width, height);
            }

            return getBitmapFromCache(filePath, originalFile, options);
        } else {
            return null;
        }
    }

    /**
     * Writes the whole array to destinationFile, replacing any existing content, and returns the
     * same File, or null after logging an IOException.
     */
    public static File saveStreamToFile(byte[] imageData, File destinationFile) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(destinationFile);
            outputStream.write(imageData);

            return destinationFile;
        } catch (IOException e) {
            Logger13.error(e);
        } finally {
            FileDownloader.closeQuietly(outputStream);
        }
        return null;
    }
}
