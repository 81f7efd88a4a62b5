/*
 * Stores bitmap icons on disk, keyed by package and normalized phone number. Load, save and remove
 * each first get the shared disk cache from the lazy opener, which the init block may already have
 * run in the background.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

@Singleton
class PhoneIconCache @Inject constructor(
	private val context: Context,
	private val phoneNumberHelper: PhoneNumberHelper2
) : VoipSbnIconCache {

	private val scope = ResettableScope.create()
	private val mutex = Mutex()
	@Volatile
	private var diskCache: BitmapCache? = null

	init {
		// Open the disk cache in the background; a failure is ignored and retried on first use.
		scope.launch {
			runCatching { openDiskCache() }
		}
	}

	override suspend fun loadIcon(pkg: String, phone: String): Bitmap? {
		val cache = openDiskCache()
		return cache.get(cacheKey(pkg, phone))
	}

	override suspend fun saveIcon(pkg: String, phone: String, value: Bitmap) {
		val cache = openDiskCache()
		cache.save(cacheKey(pkg, phone), value)
	}

	override suspend fun removeIcon(pkg: String, phone: String) {
		val cache = openDiskCache()
		cache.remove(cacheKey(pkg, phone))
	}

	/**
	 * Normalizing first lets one number written in different formats reach the same entry, as far
	 * as the helper maps them alike.
	 */
	private fun cacheKey(pkg: String, phone: String): String {
		return "$pkg:${normalizePhone(phone)}"
	}

	// Creates the disk cache at most once; the second check runs under the mutex.
	private suspend fun openDiskCache(): BitmapCache {
		return coroutineScope {
			// The unlocked fast path relies on the volatile field to see a cache already stored by
			// another coroutine.
			diskCache?.let { return@coroutineScope it }
			mutex.lock(null)
			try {
				diskCache?.let { return@coroutineScope it }
				val cache = BitmapCache.create(context, 0.0625f, "voip_icon_disk_cache", 50L * 1024 * 1024)
				cache.initialize()
				// Set only after initialize returns, so a failed open leaves the field null and
				// the next call tries again.
				diskCache = cache
				cache
			} finally {
				mutex.unlock(null)
			}
		}
	}

	private fun normalizePhone(phone: String): String {
		return phoneNumberHelper.normalizeNumber(phone)
	}
}
