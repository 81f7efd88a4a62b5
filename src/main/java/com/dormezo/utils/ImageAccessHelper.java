/*
 * Loads bitmaps and image files from web URLs, content URIs, device paths, app resources and
 * contact photos, decoding them with sample options sized to a requested width and height. URL
 * loads in getBitmap go through a memory cache keyed by URL and size, then a file cache held by
 * ImageCacheManager, and only then the network. URI, file path and contact thumbnail loads check
 * only the memory cache before decoding directly. The singleton shares a per-URL retry counter, a
 * reporting flag and a lock, so that after repeated failures in downloadBitmap one thread asks the
 * NetworkErrorListener to handle the error while the others wait before retrying.
 */
package com.dormezo.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dormezo.annotations.RetryRequired;
import com.dormezo.cache.ImageCacheManager;
import com.dormezo.cache.keys.ContactThumbnailCacheKey;
import com.dormezo.cache.keys.FilePathSizedCacheKey;
import com.dormezo.cache.keys.UriSizedCacheKey;
import com.dormezo.cache.keys.UrlCacheKey;
import com.dormezo.cache.keys.UrlSizedCacheKey;
import com.dormezo.contacts.ContactPhotoReader;
import com.dormezo.encoding.FileNameEncoder;
import com.dormezo.listeners.NetworkErrorListener;
import unnamed.Logger;
import com.dormezo.syncmeapp.DormeZoApplication;
import com.dormezo.tools.StringService;
import com.dormezo.tools.concurrency.WaitNotifier;
import com.dormezo.utils.CacheService.CacheItem;
import com.dormezo.utils.ImageService.SamplingStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.IOUtils;

public class ImageAccessHelper{

    /**
     * Single shared instance; the constructor is private, so all per-URL retry state lives here.
     */
    public static final ImageAccessHelper INSTANCE = new ImageAccessHelper();

    /**
     * Pause in milliseconds before each delayed retry of a failed download.
     */
    private static final int WAITING_TIME = 3 * 1000; //  3 seconds
    /**
     * A URL is retried after a delay while its counter is below this value, so with 3 a URL gets
     * three delayed retries before the listener is called.
     */
    private static final int NUM_OF_ALLOWED_FAILED_REQUEST = 3;
    /**
     * Maps a URL to the delayed retries already made for it. Entries start at 0 and are removed
     * after an error round, so counting restarts.
     */
    private final ConcurrentHashMap<String, Integer> mRequestHashMap = new ConcurrentHashMap<>();
    /**
     * Set by exactly one thread at a time through compareAndSet, so concurrent failures produce a
     * single listener call.
     */
    private final AtomicBoolean mIsErrorReported = new AtomicBoolean(false);
    /**
     * Held by the reporting thread until the listener's notifier releases it. Other failing
     * threads take and drop it only to wait for that moment.
     */
    private final ReentrantLock mThreadLock = new ReentrantLock();
    /**
     * Overwritten by every getBitmapSync call that reaches the network, so the last caller's
     * listener is shared by all threads. While it is null, handleNetworkError returns null without
     * retrying.
     */
    private NetworkErrorListener mNetworkErrorListener = null;
    private final Context mContext;
    private final ImageCacheManager mCacheManager;

    private ImageAccessHelper(){
        mContext = DormeZoApplication.getAppContext();
        mCacheManager = ImageCacheManager.INSTANCE;
    }

    /**
     * Returns null when offline or when no stream is obtained. The URL gets a counter of 0 only if
     * it has none, so recursive calls from handleNetworkError keep their count. Any exception is
     * passed to handleNetworkError, which may call this method again and return its result.
     */
    @Deprecated
    public Bitmap downloadBitmap(final String pUrl){
        Bitmap bm = null;
        if(PhoneService.isInternetOn() == false){
            return null;
        }
        try{
            if(!mRequestHashMap.containsKey(pUrl)){
                mRequestHashMap.put(pUrl, 0);
            }
            InputStream is = StreamUtil.getInputStreamFromUrl(pUrl);
            if(is != null){
                bm = BitmapFactory.decodeStream(is);
                IOUtils.closeQuietly(is);
            }

        }catch(final Exception pE){
            Logger.log(pE);
            bm = handleNetworkError(pUrl);
        }

        return bm;

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public File downloadBitmapToTempFile(final String pUrl){
        if(!PhoneService.isInternetOn() || StringService.isEmpty(pUrl)){
            return null;
        }

        InputStream is = null;
        FileOutputStream os = null;
        try{
            is = StreamUtil.getInputStreamFromUrl(pUrl);
            if(is == null){
                return null;
            }
            while(true){
                // The prefix is the current time in milliseconds. createTempFile adds its own
                // unique part, so two calls in the same millisecond still get distinct files.
                final File f = File.createTempFile(Long.toString(System.currentTimeMillis()), ".jpg", mContext.getCacheDir());
                if(f != null){
                    f.setReadable(true, false);
                    f.deleteOnExit();
                    os = new FileOutputStream(f);
                    IOUtils.copy(is, os);
                    return f;
                }
            }

        }catch(final OutOfMemoryError pError){
            // not enough memory to copy the image, give up
        }catch(final Exception pE){
            Logger.log(pE);
        }finally{
            // This also runs after the return above, so the output is closed before the caller
            // uses the file.
            IOUtils.closeQuietly(os);
            IOUtils.closeQuietly(is);
        }

        return null;

    }

    /**
     * Buffers the whole body in memory through getBytesForUrl, then writes it to pFilePath,
     * replacing any existing content. A response other than 200 becomes an IOException naming the
     * URL.
     */
    public static void downloadBitmapToFile(final String pFilePath, final String pUrl) throws IOException{
        // create a raw byte array representing image
        byte[] imageBuffer = getBytesForUrl(pUrl);
        if (imageBuffer == null) {
            throw new IOException("Could not download image from: " + pUrl);
        }
        OutputStream fos = null;
        // write raw byte array into the file
        try{
            File file = new File(pFilePath);
            fos = new FileOutputStream(file);
            fos.write(imageBuffer);

        }finally{
            IOUtils.closeQuietly(fos);
        }

    }

    /**
     * Sends a GET with Connection: close. Any status other than 200, for example 404, disconnects
     * and returns null. Connection failures propagate as IOException.
     */
    public static byte[] getBytesForUrl(final String pUrl) throws IOException{
        URL url2 = new URL(pUrl);
        HttpURLConnection mgr = (HttpURLConnection)url2.openConnection();
        mgr.setRequestProperty("Connection", "close");
        mgr.setDoOutput(false);
        mgr.connect();
        int statusCode = mgr.getResponseCode();
        if(statusCode != 200){
            mgr.disconnect();
            return null;
        }
        InputStream is = mgr.getInputStream();
        byte[] bytes = org.apache.b.a.b.a(is);
        IOUtils.closeQuietly(is);
        mgr.disconnect();
        return bytes;
    }

    /**
     * Same request as getBytesForUrl, but returns the open response stream, which the caller must
     * close. Returns null for an empty URL or a non-200 status.
     */
    public static InputStream getStreamForUrl(final String pUrl) throws IOException{

        if(TextUtils.isEmpty(pUrl)){
            return null;
        }

        final URL url2 = new URL(pUrl);
        final HttpURLConnection mgr = (HttpURLConnection)url2.openConnection();
        mgr.setRequestProperty("Connection", "close");
        mgr.setDoOutput(false);
        mgr.connect();
        final int statusCode = mgr.getResponseCode();
        if(statusCode != 200){
            return null;
        }
        return mgr.getInputStream();
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1 into a new temp file in the
     * cache directory, with a prefix taken from the encoded URL. The input stream is left open for
     * the caller. Returns null on IOException.
     */
    public static File saveStreamToFile(final InputStream pInputStream, final String pImageUrl){

        OutputStream os = null;
        try{
            // File.createTempFile throws IllegalArgumentException, which is not caught here, when
            // the prefix is shorter than three characters.
            final File temp = File.createTempFile(FileNameEncoder.encode(pImageUrl), ".jpg", DormeZoApplication.getAppContext().getCacheDir());
            os = new FileOutputStream(temp);

            byte[] buffer = new byte[4096];
            int len = 0;
            while((len = pInputStream.read(buffer)) != -1){
                os.write(buffer, 0, len);
            }

            return temp;
        }catch(IOException pE){
            Logger.log(pE);
        }finally{
            IOUtils.closeQuietly(os);
        }

        return null;

    }

    /**
     * Writes the whole array into pFileToSave, replacing its contents. Returns that same File, or
     * null on IOException.
     */
    public static File saveStreamToFile(final byte[] pByteArray, final File pFileToSave){

        OutputStream os = null;
        try{
            os = new FileOutputStream(pFileToSave);
            os.write(pByteArray);

            return pFileToSave;
        }catch(IOException pE){
            Logger.log(pE);
        }finally{
            IOUtils.closeQuietly(os);
        }

        return null;

    }

    /**
     * Exceptions are swallowed, so the boolean is the only signal: true only after the whole
     * stream was copied to pDestFilePath.
     */
    @RetryRequired(Retries = 2, Delay = 1000)
    public boolean downloadFileWithRetries(final String pUrl, final String pDestFilePath){
        InputStream is = null;
        FileOutputStream os = null;

        boolean success = false;
        try{
            is = StreamUtil.getInputStreamFromUrl(pUrl);
            if(is == null){
                return false;
            }
            os = new FileOutputStream(pDestFilePath);
            IOUtils.copy(is, os);
            success = true;
        }catch(final Exception pE){
            // download failed, report it through the result
        }finally{
            IOUtils.closeQuietly(os);
            IOUtils.closeQuietly(is);
        }

        return success;
    }

    /**
     * Called only from downloadBitmap's catch. Example: the counter goes 0→1→2→3, with a 3 second
     * sleep and a fresh downloadBitmap call each time. The fourth failure takes the reporting
     * branch, and after it the URL is tried again with a new count.
     */
    private Bitmap handleNetworkError(final String pUrl){
        Bitmap bm = null;
        if(mNetworkErrorListener != null){
            final boolean isRequestNeedToRetry = retryRequestAfterDelay(pUrl);
            if(isRequestNeedToRetry){
                bm = downloadBitmap(pUrl);
            }else{
                // The first thread to flip the flag holds the lock while the listener runs and
                // blocks in doWait until the notifier is signalled. It then releases the lock and
                // clears the flag for the next round.
                if(mIsErrorReported.compareAndSet(false, true)){
                    mThreadLock.lock();
                    Logger.log("Download image %s fail call ui", pUrl.hashCode());
                    final WaitNotifier notifier = new WaitNotifier();
                    mNetworkErrorListener.onNetworkError(notifier);
                    notifier.doWait();
                    mThreadLock.unlock();
                    mIsErrorReported.set(false);
                }else{
                    // Blocks until the reporting thread has released the lock, then proceeds
                    // straight to the retry.
                    mThreadLock.lock();
                    mThreadLock.unlock();
                }
                // Removing the entry lets downloadBitmap register the URL again at 0, so a new
                // round of three delayed retries starts.
                mRequestHashMap.remove(pUrl);
                bm = downloadBitmap(pUrl);
            }
        }
        return bm;
    }

    /**
     * Passes the display's pixel width and height as the target size when resizing is requested,
     * and 0 for both otherwise.
     */
    public Bitmap getBitmapSync(final String pUrl, final NetworkErrorListener pErrorListener, final boolean pIsResizeImage){
        Bitmap bm;
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        bm = getBitmapSync(pUrl, true, true, (pIsResizeImage) ? metrics.widthPixels : 0, (pIsResizeImage) ? metrics.heightPixels : 0, pErrorListener);
        return bm;
    }

    /**
     * The combined string serves as the memory key, the file cache key and the download URL.
     * Lookup goes memory, then file, then network, and each step runs only when its flag allows
     * it.
     */
    public Bitmap getBitmap(final String pCombinedUrlWithCropOffsets,
                            final int pWidth,
                            final int pHeight,
                            final boolean pLoadFromCache,
                            final boolean pSaveToCache,
                            final boolean pAutoLoadGoogleImage,
                            final boolean pShouldCropToSquare){
        if(TextUtils.isEmpty(pCombinedUrlWithCropOffsets)){
            return null;
        }

        final UrlCacheKey urlKey = new UrlCacheKey(pCombinedUrlWithCropOffsets);
        final UrlSizedCacheKey urlSizedKey = new UrlSizedCacheKey(pCombinedUrlWithCropOffsets, pWidth, pHeight);

        Bitmap bm = null;

        //  try load from memory cache
        if(pLoadFromCache){
            bm = mCacheManager.getBitmapFromMemoryCache(urlSizedKey);
            // A recycled bitmap cannot be drawn, so it is treated as a miss.
            if(bm != null && bm.isRecycled()){
                bm = null;
            }

            // Returns a memory hit at once. A miss also ends here when neither the file cache nor
            // a download is allowed.
            if(bm != null || (!pAutoLoadGoogleImage && !pSaveToCache)){
                return bm;
            }
        }

        //  try loading from file cache
        if(pSaveToCache){
            try{
                // The file cache key has no size, so one downloaded file serves every requested
                // size. Each size decoded from it gets its own memory entry, for example 100x100
                // and 200x200.
                bm = mCacheManager.getBitmapFromFileCache(urlKey, pWidth, pHeight, pShouldCropToSquare);
            }catch(final IOException pE){
                Logger.log(pE);
            }

            if(bm != null){
                if(bm.isRecycled()){
                    bm = null;
                }else{
                    mCacheManager.putBitmapInMemoryCache(urlSizedKey, bm);
                }
            }

            if(bm != null){
                return bm;
            }
        }

        //  if we got here then this mean that image is not in the cache or user asked download it
        if(pAutoLoadGoogleImage){

            InputStream is = null;
            try{
                is = getStreamForUrl(pCombinedUrlWithCropOffsets);
                if(is == null){
                    // Covers a non-200 status; getStreamForUrl also returns null for an empty
                    // string.
                    return null;
                }

                // The body is stored first and then decoded from the file, so sizing and cropping
                // take the same path as a file cache hit.
                mCacheManager.putStreamInFileCache(urlKey.getKey(), is);
                IOUtils.closeQuietly(is);

                Thread.sleep(0);
                bm = mCacheManager.getBitmapFromFileCache(urlKey, pWidth, pHeight, pShouldCropToSquare);

                if(bm != null){
                    mCacheManager.putBitmapInMemoryCache(urlSizedKey, bm);
                }

                return bm;
            }catch(final InterruptedException pE){
                // interrupted while loading, give up without logging
            }catch(final Exception pE){
                Logger.log(pE);
            }finally{
                IOUtils.closeQuietly(is);
            }
        }

        return null;
    }

    /**
     * Its cache is CacheService, which maps a URL to a file path, not the ImageCacheManager memory
     * cache. On a miss it downloads into the cache file path for the URL and decodes that file.
     */
    public Bitmap getBitmapSync(final String pUrl, final boolean pLoadFromCache, final boolean pSaveToCache, final int pWidth, final int pHeight, final NetworkErrorListener pNetworkErrorListener){
        if(StringService.isEmpty(pUrl) == true){
            return null;
        }

        Bitmap bm = null;
        if(pLoadFromCache == true){
            bm = getBitmapFromCache(pUrl, pSaveToCache, pWidth, pHeight);
            if(bm != null && !bm.isRecycled()){
                return bm;
            }
        }
        mNetworkErrorListener = pNetworkErrorListener;
        final String absoluteFileName = mCacheManager.getCacheFilePath(pUrl);

        InputStream is = null;
        try{
            is = StreamUtil.getInputStreamFromUrl(pUrl);
            if(is == null){
                return null;
            }

            // Overwrites any earlier file for this URL.
            final FileOutputStream out = new FileOutputStream(absoluteFileName);
            IOUtils.copy(is, out);
            out.close();
            is.close();
            is = new FileInputStream(absoluteFileName);
            final Options opts = ImageService.getBitmapOptions(is);
            is.close();
            is = new FileInputStream(absoluteFileName);
            ImageService.prepareBitmapOptionsForSampling(opts, pWidth, pHeight);
            bm = BitmapFactory.decodeStream(is, null, opts);
            is.close();
            // Density 0 (Bitmap.DENSITY_NONE) keeps the bitmap from being scaled for screen
            // density. If decoding returned null, this line throws NullPointerException, which the
            // catch logs, and null is returned.
            bm.setDensity(0);

            if(!mRequestHashMap.containsKey(pUrl)){
                mRequestHashMap.put(pUrl, 0);
            }

            // The file is registered for later getBitmapFromCache lookups only when caching was
            // requested.
            if(pLoadFromCache == true){
                CacheService.INSTANCE.put(pUrl, absoluteFileName);
            }

        }catch(final Exception pE){
            Logger.log("ImageAccess", pE);
        }finally{
            IOUtils.closeQuietly(is);
        }
        return bm;
    }

    /**
     * Returns true after sleeping WAITING_TIME if fewer than NUM_OF_ALLOWED_FAILED_REQUEST retries
     * were used. The URL must already be in the map, as downloadBitmap ensures, or unboxing the
     * missing value throws.
     */
    private boolean retryRequestAfterDelay(final String pUrl){
        final int downloadProgress = mRequestHashMap.get(pUrl);
        if(downloadProgress < NUM_OF_ALLOWED_FAILED_REQUEST){
            // The replace succeeds only if no other thread changed the count in between. Either
            // way the method sleeps and returns true.
            mRequestHashMap.replace(pUrl, downloadProgress, downloadProgress + 1);
            Logger.log("Download image %s try num. %s", pUrl.hashCode(), mRequestHashMap.get(pUrl));
            try{
                Thread.sleep(WAITING_TIME);
            }catch(final InterruptedException pE){
                // The interrupt is only printed. sleep has cleared the interrupted status, and the
                // retry still happens.
                pE.printStackTrace();
            }
            return true;
        }else{
            return false;
        }
    }

    /**
     * The -1 size leads to null decode options, so the cached file is decoded at full size.
     */
    public Bitmap getBitmapFromCache(final String pUrl){
        return getBitmapFromCache(pUrl, true, -1, -1);
    }

    /**
     * When the path recorded in CacheService no longer exists or cannot be decoded, the entry is
     * dropped, so the next lookup misses at once. Null options decode with defaults.
     */
    public Bitmap getBitmapFromCache(final String pUrl, final boolean pShouldCropToSquare, final Options pOptions){
        Bitmap bm = null;
        final CacheItem fileItem = CacheService.INSTANCE.get(pUrl);

        if(fileItem != null){
            final File f = new File(fileItem.getPath());
            if(!f.exists()){
                CacheService.INSTANCE.drop(pUrl);
            }else{
                bm = BitmapFactory.decodeFile(f.getAbsolutePath(), pOptions);
                if(bm != null && !bm.isRecycled()){
                    bm.setDensity(0);
                    Logger.debug("Succesfully decoded file in the local cache path:%s absolute file name: %s", pUrl, f.getAbsolutePath());
                }else{
                    Logger.debug("Coudn't decode file in the local cache path:%s absolute file name: %s", pUrl, f.getAbsolutePath());
                    CacheService.INSTANCE.drop(pUrl);
                    bm = null;
                }
            }
        }

        return bm;
    }

    public Bitmap getBitmapFromCache(final String pUrl, final boolean pShouldCropToSquare, final int pWidth, final int pHeight){
        BitmapFactory.Options options = null;
        Bitmap bm = null;
        final CacheItem fileItem = CacheService.INSTANCE.get(pUrl);

        if(fileItem != null){
            final File f = new File(fileItem.getPath());
            if(!f.exists()){
                CacheService.INSTANCE.drop(pUrl);
            }else{
                // Sample options are computed only when both sides are positive. Otherwise the
                // file decodes at full size.
                options = (pHeight <= 0 || pWidth <= 0) ? null : ImageService.getNeededSampleSizeBitmapOptions(f.getAbsolutePath(), pHeight, pWidth);
                bm = getBitmapFromCache(pUrl, pShouldCropToSquare, options);
            }
        }

        return bm;
    }

    /**
     * Only the memory cache is read or written. The URI's content is decoded afresh on a miss, and
     * the orientation from ImageService is applied after decoding.
     */
    public Bitmap getBitmapFromUri(final Context pContext,
                                   final Uri pUri,
                                   final int pWidth,
                                   final int pHeight,
                                   final boolean pLoadFromCache,
                                   final boolean pSaveToCache,
                                   final boolean pShouldCropToSquare,
                                   final SamplingStrategy pSamplingStrategy){

        final UriSizedCacheKey uriSizedKey = new UriSizedCacheKey(pUri, pWidth, pHeight);

        Bitmap bm = null;

        if(pLoadFromCache){
            bm = mCacheManager.getBitmapFromMemoryCache(uriSizedKey);
            if(bm != null && !bm.isRecycled()){
                return bm;
            }
        }

        // On a memory miss, nothing is decoded unless pSaveToCache is set.
        if(!pSaveToCache){
            return null;
        }
        final Options options = ImageService.getBitmapOptions(pContext, pUri);
        if(options == null){
            return null;
        }

        // A value of -1 skips decoding, and the method returns null.
        final int rotateDegree = ImageService.getOrientation(pContext, pUri);

        // For any rotation that is not a multiple of 360, width and height are swapped before
        // sampling. Example: a 300x200 request with 90 degrees is sampled as 200x300 and then
        // rotated.
        if(rotateDegree % 360 != 0){
            ImageService.prepareBitmapOptionsForSampling(options, pHeight, pWidth, pShouldCropToSquare, pSamplingStrategy);
        }else{
            ImageService.prepareBitmapOptionsForSampling(options, pWidth, pHeight, pShouldCropToSquare, pSamplingStrategy);
        }

        // Retries decoding while OutOfMemoryError occurs, halving both target sides each pass.
        // Example: 800x600 goes to 400x300, 200x150 and onward, and the loop stops once integer
        // division makes a side 0.
        if(rotateDegree != -1){
            int nWidth = pWidth;
            int nHeight = pHeight;

            while(true){
                InputStream in = null;

                try{
                    in = pContext.getContentResolver().openInputStream(pUri);
                    bm = BitmapFactory.decodeStream(in, null, options);
                    if(bm != null){
                        if(rotateDegree % 360 != 0){
                            bm = ImageService.getRotateBitmap(bm, rotateDegree, true);
                        }
                        mCacheManager.putBitmapInMemoryCache(uriSizedKey, bm);
                    }
                    return bm;

                }catch(final FileNotFoundException pE){
                    // bm is returned as it stands when the URI cannot be opened.
                    return bm;
                }catch(final OutOfMemoryError pError){
                    // try again with a smaller size since it's a memory issue
                    nWidth /= 2;
                    nHeight /= 2;

                    if(nWidth <= 0 || nHeight <= 0){
                        // too small already
                        return bm;
                    }
                    // halve both sides to keep the ratio
                    ImageService.prepareBitmapOptionsForSampling(options, nWidth, nHeight, pShouldCropToSquare, pSamplingStrategy);
                }finally{
                    // Closed on every pass, so each retry reopens the URI and decodes from its
                    // start.
                    IOUtils.closeQuietly(in);
                }
            }
        }
        return null;
    }

    /**
     * Reads the bounds first so the sample options match the requested size. Nothing is cached.
     */
    public Bitmap getBitmapFromResource(final Resources pResources, final int resId, final int pWidth, final int pHeight){
        Bitmap bm = null;
        final Options options = ImageService.getBitmapOptions(pResources, resId);
        if(options == null){
            return null;
        }

        ImageService.prepareBitmapOptionsForSampling(options, pWidth, pHeight);
        bm = BitmapFactory.decodeResource(pResources, resId, options);

        return bm;
    }

    /**
     * Defaults to no square crop and SamplingStrategy.FIT.
     */
    public Bitmap getBitmapFromDevicePath(final String pFilePath, final int pWidth, final int pHeight, final boolean pLoadFromCache, final boolean pSaveToCache){
        return getBitmapFromDevicePath(pFilePath, pWidth, pHeight, pLoadFromCache, pSaveToCache, false, SamplingStrategy.FIT);
    }

    /**
     * Same memory-then-decode pattern as getBitmapFromUri, keyed by path and size, but with no
     * rotation handling and no retry on OutOfMemoryError.
     */
    public Bitmap getBitmapFromDevicePath(final String pFilePath,
                                          final int pWidth,
                                          final int pHeight,
                                          final boolean pLoadFromCache,
                                          final boolean pSaveToCache,
                                          final boolean pShouldCropToSquare,
                                          final SamplingStrategy pSamplingStrategy){

        if(TextUtils.isEmpty(pFilePath)){
            return null;
        }

        final FilePathSizedCacheKey filePathSizedCacheKey = new FilePathSizedCacheKey(pFilePath, pWidth, pHeight);

        Bitmap bm = null;

        if(pLoadFromCache){
            bm = mCacheManager.getBitmapFromMemoryCache(filePathSizedCacheKey);
            if(bm != null && !bm.isRecycled()){
                return bm;
            }
        }

        if(!pSaveToCache){
            return null;
        }
        // Clears a recycled memory hit so it is never returned.
        bm = null;

        final Options options = ImageService.getBitmapOptions(pFilePath);
        if(options == null){
            return null;
        }

        ImageService.prepareBitmapOptionsForSampling(options, pWidth, pHeight, pShouldCropToSquare, pSamplingStrategy);
        bm = BitmapFactory.decodeFile(pFilePath, options);
        if(bm != null){
            mCacheManager.putBitmapInMemoryCache(filePathSizedCacheKey, bm);
        }

        return bm;

    }

    /**
     * Reads the contact photo through ContactPhotoReader and caches the decoded result in memory
     * under the URI and size.
     */
    public Bitmap getBitmapFromContactThumbnail(final Uri pContactThumbnailUri,
                                                final int pWidth,
                                                final int pHeight,
                                                final boolean pLoadFromCache,
                                                final boolean pSaveToCache,
                                                final boolean pShouldCropToSquare){
        if(pContactThumbnailUri == null){
            return null;
        }

        final ContactThumbnailCacheKey contactThumbnailSizedCacheKey = new ContactThumbnailCacheKey(pContactThumbnailUri, pWidth, pHeight);

        Bitmap bm = null;

        if(pLoadFromCache){
            bm = mCacheManager.getBitmapFromMemoryCache(contactThumbnailSizedCacheKey);
            if(bm != null && !bm.isRecycled()){
                return bm;
            }
        }

        if(!pSaveToCache){
            return null;
        }
        bm = null;

        // The bytes are read once and used both for the bounds and for the decode, so nothing has
        // to be reopened.
        final byte[] imageBytes = ContactPhotoReader.readPhotoBytes(mContext.getContentResolver(), pContactThumbnailUri);
        if(imageBytes == null){
            return null;
        }

        final Options options = ImageService.getBitmapOptions(imageBytes);
        if(options == null){
            return null;
        }

        ImageService.prepareBitmapOptionsForSampling(options, pWidth, pHeight, pShouldCropToSquare);
        bm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        if(bm != null){
            mCacheManager.putBitmapInMemoryCache(contactThumbnailSizedCacheKey, bm);
        }

        return bm;

    }
}
