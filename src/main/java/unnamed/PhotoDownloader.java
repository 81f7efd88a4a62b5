/*
 * Downloads contact photos on a small thread pool and reports each outcome to a listener.
 * writeField queues one task per photo field. Each task reads the image from the disk cache or the
 * network and skips photos the contact already has from the same source at the same size. It then
 * decodes and crops the image around faces, stores it as a compressed temp file and caches the
 * bitmap in memory. finish shuts the pool down, so no fields may be written after it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.dormezo.sync.sync_model.PhotoSyncField;
import com.dormezo.sync.sync_model.SyncDeviceContact;
import com.dormezo.syncmeapp.App;
import com.dormezo.utils.images.ImageAccessHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoDownloader implements ContactSyncWriter<PhotoSyncField> {
  /**
   * Runs at most three downloads at once on a fixed pool.
   */
  @NonNull
  public final ExecutorService executor;
  @NonNull
  public final DownloadListener listener;

  public interface DownloadListener {
    void onDownloadSuccess(
        String contactKey,
        String phoneNumber,
        @NonNull File existingFile,
        String urlSource);

    void onDownloadFail(String contactKey, String phoneNumber);
  }

  public PhotoDownloader(int concurrentDownloadLimit, @NonNull DownloadListener listener) {
    this.listener = listener;
    executor = Executors.newFixedThreadPool(3);
  }

  public final void downloadPhoto(
      @NonNull PhotoSyncField field,
      @NonNull SyncDeviceContact contact,
      final String contactKey,
      final String phoneNumber) {
    String url = field.getUrl();

    File existingFile = null;

    InputStream data = null;
    ByteArrayOutputStream baos = null;
    File tmp = null;
    try {
      // Prefers the disk cache copy of the URL over a network download.
      InputStream cache = loadCached(App.INSTANCE, url);
      if (cache != null) {
        data = cache;
      } else {
        data = FileDownloader.openStream(url);
      }
      // A null stream goes straight to the finally block, which reports failure.
      if (data != null) {

        tmp = ImageAccessHelper.saveStreamToFile(data, url);
        if (tmp == null) {
          return;
        }

        long newSizeInBytes = tmp.length();

        // skip when the contact already has a photo of the same size from the same source
        if (contact.getBigPhoto() == null
            || (contact.getBigPhoto().getPhotoSize() != newSizeInBytes
                && contact.getBigPhoto().getDataSource() == field.getDataSource())
            || contact.getBigPhoto().getDataSource() != field.getDataSource()) {
          // The new size is stored on the field before decoding, so it stays set even when
          // decoding then fails.
          field.setPhotoSize(newSizeInBytes);

          // Passes the device's maximum photo dimension as both width and height of the target.
          final int maxPhotoDimension =
              DeviceInfo.queryMaxPhotoDimension(App.INSTANCE);
          Bitmap bitmap =
              decodeFileAroundFaces(
                  tmp.getAbsolutePath(), maxPhotoDimension, maxPhotoDimension, null);

          if (bitmap == null) {
            return;
          }
          baos = new ByteArrayOutputStream();
          // Compresses to WEBP at quality 90 in memory, then writes those bytes to a new temp file
          // in the cache directory, and that file becomes the success result.
          bitmap.compress(Bitmap.CompressFormat.WEBP, 90, baos);

          existingFile =
              ImageAccessHelper.saveStreamToFile(
                  baos.toByteArray(),
                  File.createTempFile(ContextManager.tempPrefix(url), ".jpg", App.INSTANCE.getCacheDir()));

          CacheKey.UrlKey cachekey = new CacheKey.UrlKey(url);
          // Puts the decoded bitmap in the memory cache under the same URL key used for the disk
          // cache lookup.
          ImageCacheManager.putInMemory(cachekey, bitmap);

        } else {
          return;
        }
        return;
      }
    } catch (Exception e) {
      Logger13.logThrowable(e);
    } finally {
      // Runs on every exit, including early returns and exceptions: it closes both streams,
      // deletes the raw download and calls exactly one listener method. Success is reported only
      // when the compressed file was written, so a skipped photo, missing stream, decode failure
      // or exception each report failure.
      FileDownloader.closeQuietly(data);
      FileDownloader.closeQuietly(baos);
      if (tmp != null) {
        tmp.delete();
      }
      if (existingFile == null) {
        listener.onDownloadFail(contactKey, phoneNumber);
      } else {
        listener.onDownloadSuccess(contactKey, phoneNumber, existingFile, url);
      }
    }
  }

  // A stream of the copy of url that the image disk cache holds, or null when it holds none.
  private static InputStream loadCached(Context context, String url) {
    String key = new CacheKey.UrlKey(url).key;
    // A null key or a missing cache entry gives null, and a cached file that cannot be opened also
    // gives null instead of throwing.
    DatabaseFileCache.CacheEntry entry = key == null ? null : DatabaseFileCache.INSTANCE.get(context, key);
    try {
      return entry == null ? null : new FileInputStream(entry.path);
    } catch (IOException e) {
      return null;
    }
  }

  // The image at filePath decoded to no less than width x height and cropped to that size around
  // the faces (those detected in it when null); null when the file is no image.
  private static Bitmap decodeFileAroundFaces(String filePath, int width, int height, RectF[] faces) {
    // Ends with null before any full decode when no options can be read from the file.
    BitmapFactory.Options options = BitmapUtils2.getOptionsFromFile(filePath);
    if (options == null) {
      return null;
    }
    BitmapUtils2.prepareScaledOptions(App.INSTANCE, options, width, height, false, BitmapUtils2.ScaleMode.UP_TO_REQUIRED_SIZE);
    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
    if (bitmap == null) {
      return null;
    }
    // Given faces skip detection; downloadPhoto always passes null, so faces are detected on every
    // decode.
    RectF[] found = faces != null ? faces : BitmapUtils2.INSTANCE.detectFaces(App.INSTANCE, bitmap);
    return BitmapUtils2.INSTANCE.cropAroundFaces(bitmap, width, height, found, true);
  }

  @Override
  public void writeField(@NonNull SyncDeviceContact contact, @NonNull PhotoSyncField field) {
    // The key and phone number are read on the calling thread before the task is queued.
    final String contactKey = contact.getContactKey();
    final String phone = contact.getContactPhoneNumber();

    // Each field becomes one pool task, so listener callbacks arrive on pool threads, not on the
    // caller's thread.
    executor.execute(() -> downloadPhoto(field, contact, contactKey, phone));
  }

  @Override
  public void finish() {
    // Stops new tasks but lets queued downloads finish; a later writeField is rejected by the
    // executor.
    executor.shutdown();
  }
}
