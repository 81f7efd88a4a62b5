/*
 * Opens image streams for contact photos from several sources: loadFromUriOrFile handles asset,
 * file and content paths, loadFromRemoteUrl handles HTTP(S), and loadFromLookupKey handles contact
 * lookup keys. Content URIs under the Contacts authority go through ContactsContract's photo
 * stream helper both before and after a plain resolver open. The content, PHOTO_URI,
 * thumbnail-byte and contact-photo openers catch failures, log a warning and return null, so
 * callers chain them with elvis fallbacks. The only shared state is one OkHttp client reused by
 * every remote load.
 */
package com.dormezo.utils.glide

import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract

import com.dormezo.utils.Debug

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import kotlin.math.max

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Loads contact photo streams from Android ContactsProvider, local files, assets, and HTTP.
 *
 * For lookup keys, prefers a thumbnail that satisfies [requestedMaxEdgePx] when the request is within
 * 1..[PREFER_CONTACT_THUMBNAIL_MAX_EDGE_PX]; other requests try the PHOTO_URI stream first.
 */
internal object ContactPhotoLoadHelper {

    /** When Glide requests at most this many px (longest edge), prefer the contact thumbnail. */
    const val PREFER_CONTACT_THUMBNAIL_MAX_EDGE_PX = 512

    /**
     * If connecting or reading stalls longer than 50 seconds, the call fails with an exception
     * instead of hanging.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(50, TimeUnit.SECONDS)
        .readTimeout(50, TimeUnit.SECONDS)
        .build()

    private fun decodeMaxEdgePx(imageBytes: ByteArray): Int {
        // Only the image header is decoded. If the bytes cannot be decoded, outWidth and outHeight
        // stay at -1, so the result is -1 and never meets a positive request; a 96x72 thumbnail
        // gives 96.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, bounds)
        return max(bounds.outWidth, bounds.outHeight)
    }

    /**
     * For ContactsProvider contact URIs, tries [ContactsContract.Contacts.openContactPhotoInputStream] first,
     * then opens the URI through the resolver; if that is not found, the contact photo helper is tried again.
     */
    private fun loadFromContentUri(context: Context, uri: Uri): InputStream? {
        val resolver = context.contentResolver

        // First attempt: a contact or photo URI is trimmed to the contact URI, so the provider
        // helper can return a thumbnail or full photo.
        if (shouldUseContactsPhotoInputStream(uri)) {
            val stripped = stripTrailingPhotoPathSegment(uri)
            openContactPhotoInputStream(context, stripped)?.let { return it }
        }

        // The fallback opens the original URI directly. A FileNotFoundException on a contacts URI
        // runs the helper again on the trimmed URI.
        return try {
            resolver.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            if (shouldUseContactsPhotoInputStream(uri)) {
                val stripped = stripTrailingPhotoPathSegment(uri)
                openContactPhotoInputStream(context, stripped)
            } else {
                Debug.Log.w("ContactPhotoLoadHelper", "Content URI open failed: $uri", e)
                null
            }
        } catch (e: Exception) {
            // Any other failure, including on contacts URIs, is logged and yields null.
            Debug.Log.w("ContactPhotoLoadHelper", "Content URI open failed: $uri", e)
            null
        }
    }

    /** Tries the contact's thumbnail first, then its high-res photo. */
    private fun openContactPhotoInputStream(context: Context, contactUri: Uri): InputStream? =
        try {
            val resolver = context.contentResolver
            // false asks for the thumbnail; if that returns null, true asks again, preferring the
            // high-res photo.
            ContactsContract.Contacts.openContactPhotoInputStream(resolver, contactUri, false)
                ?: ContactsContract.Contacts.openContactPhotoInputStream(resolver, contactUri, true)
        } catch (e: Exception) {
            Debug.Log.w("ContactPhotoLoadHelper", "Contact photo open failed: $contactUri", e)
            null
        }

    /** Opens the contact photo referenced by the contact's PHOTO_URI column, if set. */
    private fun openPhotoUriStream(resolver: ContentResolver, contactUri: Uri): InputStream? {
        return try {
            val photoUri = resolver.query(
                contactUri,
                arrayOf(ContactsContract.Contacts.Photo.PHOTO_URI),
                null,
                null,
                null
            )?.use { cursor ->
                if (!cursor.moveToFirst()) return@use null
                // A null cursor, an empty result, a missing column, or a blank or literal "null"
                // value all return null before any stream is opened.
                val idx = cursor.getColumnIndex(ContactsContract.Contacts.Photo.PHOTO_URI)
                if (idx == -1) return@use null
                cursor.getString(idx)?.takeIf { it.isNotBlank() && it != "null" }?.let(Uri::parse)
            } ?: return null

            resolver.openInputStream(photoUri)
        } catch (e: Exception) {
            Debug.Log.w("ContactPhotoLoadHelper", "PHOTO_URI open failed: $contactUri", e)
            null
        }
    }

    /** High-res avatar via [ContactsContract.Contacts.openContactPhotoInputStream]. */
    private fun openHighResStream(resolver: ContentResolver, contactUri: Uri): InputStream? =
        ContactsContract.Contacts.openContactPhotoInputStream(resolver, contactUri, true)

    /** Thumbnail avatar via [ContactsContract.Contacts.openContactPhotoInputStream]. */
    private fun openThumbnailStream(resolver: ContentResolver, contactUri: Uri): InputStream? =
        ContactsContract.Contacts.openContactPhotoInputStream(resolver, contactUri, false)

    /**
     * Only the contacts authority with "contacts" as the first segment qualifies. It then needs a
     * trailing photo segment, exactly contacts/<numeric id>, or "lookup" as the second segment;
     * contacts/42/photo and contacts/42 pass, contacts/42/data does not.
     */
    private fun shouldUseContactsPhotoInputStream(uri: Uri): Boolean {
        if (uri.authority != ContactsContract.AUTHORITY) return false

        val segments = uri.pathSegments
        if (segments.isEmpty()) return false
        if (segments.first() != ContactsContract.Contacts.CONTENT_URI.lastPathSegment) return false

        if (segments.lastOrNull() == "photo") return true

        if (segments.size == 2 && segments[1].toLongOrNull() != null) return true

        if (segments.size >= 2 && segments[1] == ContactsContract.Contacts.CONTENT_LOOKUP_URI.lastPathSegment) {
            return true
        }

        return false
    }

    /**
     * Keeps scheme, authority and query and drops only a final photo segment, so contacts/42/photo
     * becomes /contacts/42; any other URI is returned unchanged.
     */
    private fun stripTrailingPhotoPathSegment(uri: Uri): Uri {
        val segments = uri.pathSegments
        if (segments.lastOrNull() != "photo") return uri
        val path = "/" + segments.dropLast(1).joinToString("/")
        return uri.buildUpon().path(path).build()
    }

    /**
     * Prefers the thumbnail when [requestedMaxEdgePx] is within 1..[PREFER_CONTACT_THUMBNAIL_MAX_EDGE_PX]
     * and the thumbnail's longest edge reaches it; otherwise uses the full photo.
     */
    fun loadFromLookupKey(context: Context, lookupKey: String, requestedMaxEdgePx: Int = -1): InputStream? {
        if (lookupKey.isBlank()) return null
        val resolver = context.contentResolver
        // Resolves the key to the contact's current URI; an unknown key gives null and nothing is
        // opened.
        val lookupUri = ContactsContract.Contacts.lookupContact(
            resolver,
            Uri.parse("${ContactsContract.Contacts.CONTENT_LOOKUP_URI}/$lookupKey")
        ) ?: return null

        // The default -1, zero, or any value above 512 skips the thumbnail-first path.
        val preferThumbnail = requestedMaxEdgePx in 1..PREFER_CONTACT_THUMBNAIL_MAX_EDGE_PX

        if (preferThumbnail) {
            val thumb = readThumbnailBytes(resolver, lookupUri)
            // A request of 96 with a 96px thumbnail returns those bytes. A request of 200 with the
            // same thumbnail tries PHOTO_URI first, then the smaller thumbnail, then the high-res
            // stream.
            if (thumb != null && decodeMaxEdgePx(thumb) >= requestedMaxEdgePx) {
                return ByteArrayInputStream(thumb)
            }
            return openPhotoUriStream(resolver, lookupUri)
                ?: thumb?.let { ByteArrayInputStream(it) }
                ?: openHighResStream(resolver, lookupUri)
        }

        // Without a small request, the order is PHOTO_URI, thumbnail, then high-res; these last
        // two openers do not catch exceptions.
        return openPhotoUriStream(resolver, lookupUri)
            ?: openThumbnailStream(resolver, lookupUri)
            ?: openHighResStream(resolver, lookupUri)
    }

    private fun readThumbnailBytes(cr: ContentResolver, contactUri: Uri): ByteArray? =
        try {
            // The whole thumbnail is read into memory so its size can be measured and the same
            // bytes returned; an empty read counts as no thumbnail.
            ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri, false)
                ?.use { it.readBytes() }
                ?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            Debug.Log.w("ContactPhotoLoadHelper", "Thumbnail read failed: $contactUri", e)
            null
        }

    @Throws(IOException::class)
    fun loadFromRemoteUrl(url: String): InputStream {
        val request = Request.Builder().url(url).build()
        // Blocks the calling thread. On a non-2xx status the response is closed and the code is
        // put in the IOException; on success the body stream stays open for the caller to close.
        val response = httpClient.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException("HTTP ${response.code} loading $url")
        }
        return response.body?.byteStream()
            ?: throw IOException("Empty body loading $url")
    }

    /**
     * FileNotFoundException can come from file.inputStream(), which is not wrapped in try.
     */
    @Throws(FileNotFoundException::class)
    fun loadFromUriOrFile(context: Context, path: String): InputStream? {
        if (path.isBlank()) return null

        // Remote URLs return null here; only loadFromRemoteUrl loads them.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return null
        }

        if (path.startsWith("asset://")) {
            val assetPath = path.removePrefix("asset://")
            return try {
                context.assets.open(assetPath)
            } catch (e: Exception) {
                Debug.Log.w("ContactPhotoLoadHelper", "Asset not found: $assetPath", e)
                null
            }
        }

        val uri = Uri.parse(path)
        return when (uri.scheme) {
            "file" -> {
                // A file URI without a path returns null, and a missing or unreadable file also
                // returns null.
                val file = File(uri.path ?: return null)
                if (!file.exists() || !file.canRead()) null
                else file.inputStream()
            }

            "content" -> loadFromContentUri(context, uri)

            else -> {
                // Any other scheme, or none, uses the whole string as a filesystem path, such as
                // /sdcard/a.jpg.
                val file = File(path)
                if (!file.exists() || !file.canRead()) null
                else file.inputStream()
            }
        }
    }
}
