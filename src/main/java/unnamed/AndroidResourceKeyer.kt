/*
 * Builds a cache key only for android.resource URIs, adding the current night-mode flags so day
 * and night variants get different keys.
 */
package unnamed

import android.content.ContentResolver

class AndroidResourceKeyer : Keyer<UriComponents> {
    override fun key(data: UriComponents, options: ImageRequestOptions): String? {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            "$data:${ImageUtils2.getNightModeFlags(options.context.resources.configuration)}"
        } else {
            null
        }
    }
}
