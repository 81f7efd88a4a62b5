/*
 * Model loader that turns a Uri into an InputStream load. handles accepts the URIs that
 * MediaUriChecks.isSupportedUri approves. For sizes that pass isSupportedSize, buildLoadData pairs
 * an ObjectCacheKey on the uri with a stream fetcher. The nested Factory creates a new loader on
 * each build call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

public class UriStreamLoader implements ModelDataLoader<Uri, InputStream> {
    public final Context appContext;

    public static class Factory implements ModelDataLoaderFactory<Uri, InputStream> {
        public final Context appContext;

        public Factory(Context context) {
            this.appContext = context;
        }

        @Override
        @NonNull
        public ModelDataLoader<Uri, InputStream> build(LoaderRegistry registry) {
            return new UriStreamLoader(this.appContext);
        }
    }

    public UriStreamLoader(Context context) {
        // Keeps the application context rather than the caller's, so the loader holds no
        // shorter-lived context.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public ModelDataLoader.Result<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull DecodeOptions decodeOptions) {
        if (!MediaUriChecks.isSupportedSize(width, height)) {
            // Sizes that fail isSupportedSize produce null, meaning no load data for this request.
            return null;
        }
        return new ModelDataLoader.Result<>(new ObjectCacheKey(uri), StreamFetchers.forUri(this.appContext, uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return MediaUriChecks.isSupportedUri(uri);
    }
}
