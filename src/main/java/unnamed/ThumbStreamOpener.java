/*
 * Opens thumbnail images from content URIs and reads their orientation. openFileStream asks the
 * CursorProvider for a name, turns it into a File through the FileHelper, and opens that file
 * through the ContentResolver only if it exists and is non-empty. getImageOrientation opens the
 * uri directly and hands the stream to the header parsers together with the array pool. Most
 * failures come back as null or -1 rather than as exceptions.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

public class ThumbStreamOpener {
   /**
    * Shared by every instance built with the four-argument constructor.
    */
   public static final FileHelper DEFAULT_FILE_HELPER = new FileHelper();
   public final ArrayPool arrayPool;
   public final ContentResolver contentResolver;
   public final FileHelper fileHelper;
   public final List<ImageHeaderParser> parsers;
   public final CursorProvider queryHelper;

   public ThumbStreamOpener(List<ImageHeaderParser> parsers, CursorProvider queryHelper, ArrayPool arrayPool, ContentResolver contentResolver) {
      this(parsers, DEFAULT_FILE_HELPER, queryHelper, arrayPool, contentResolver);
   }

   public ThumbStreamOpener(List<ImageHeaderParser> parsers, FileHelper fileHelper, CursorProvider queryHelper, ArrayPool arrayPool, ContentResolver contentResolver) {
      this.fileHelper = fileHelper;
      this.queryHelper = queryHelper;
      this.arrayPool = arrayPool;
      this.contentResolver = contentResolver;
      this.parsers = parsers;
   }

   public final boolean isNonEmptyFile(File file) {
      boolean nonEmpty;
      // A missing file, or one of length zero, counts as unusable, so openFileStream returns null
      // for it.
      if (this.fileHelper.exists(file) && 0L < this.fileHelper.getFileLength(file)) {
         nonEmpty = true;
      } else {
         nonEmpty = false;
      }

      return nonEmpty;
   }

   public int getImageOrientation(Uri uri) {
      InputStream stream = null;

      int orientation;
      try {
         stream = this.contentResolver.openInputStream(uri);
         orientation = com.bumptech.glide.load.ImageHeaderParserUtils.getOrientation(this.parsers, stream, this.arrayPool);
      } catch (IOException | NullPointerException e) {
         if (Log.isLoggable("ThumbStreamOpener", 3)) {
            Objects.toString(uri);
         }

         return -1;
      } finally {
         // Closes the stream on every path, including the -1 return. A failure to close is
         // swallowed, so it cannot replace the result.
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException ignored) {
            }
         }

      }

      return orientation;
   }

   public InputStream openFileStream(Uri uri) throws FileNotFoundException {
      String displayName = this.queryDisplayName(uri);
      InputStream result;
      // A null or empty name gives null without touching the file system.
      if (TextUtils.isEmpty(displayName)) {
         result = null;
      } else {
         File file = this.fileHelper.createFile(displayName);
         if (!this.isNonEmptyFile(file)) {
            return null;
         }

         // Opens a file URI built from the resolved File, not the original content uri.
         Uri fileUri = Uri.fromFile(file);

         InputStream stream;
         try {
            stream = this.contentResolver.openInputStream(fileUri);
         } catch (NullPointerException e) {
            StringBuilder message = new StringBuilder();
            message.append("NPE opening uri: ");
            message.append(uri);
            message.append(" -> ");
            message.append(fileUri);
            // Rethrows as FileNotFoundException with both uris in the message, keeping the NPE as
            // the cause.
            throw (FileNotFoundException)(new FileNotFoundException(message.toString())).initCause(e);
         }

         result = stream;
      }

      return result;
   }

   @Nullable
   public final String queryDisplayName(@NonNull Uri uri) {
      Cursor cursor = null;
      try {
         cursor = this.queryHelper.query(uri);
         // moveToFirst returns false for an empty cursor, which leads to null. Only column 0 of
         // the first row is read.
         if (cursor != null && cursor.moveToFirst()) {
            return cursor.getString(0);
         }
         return null;
      } catch (SecurityException e) {
         if (Log.isLoggable("ThumbStreamOpener", 3)) {
            Objects.toString(uri);
         }
         return null;
      } finally {
         // Closes the cursor on every path, including the early returns.
         if (cursor != null) {
            cursor.close();
         }
      }
   }
}
