/*
 * Keeps values of type T in a two-level LRU cache: an access-ordered map in memory and a list of
 * JSON strings saved as one encrypted JSON array in the app cache directory. The constructor
 * starts loading the file. get checks memory first, then loads the file if needed and searches the
 * list, moving any hit to the end. A disk hit in get, and every put, calls scheduleSave, which
 * delays writes so that only the latest request within 500 ms writes the list. One mutex guards
 * both collections and the file.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKeys
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import java.io.File
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class EncryptedLruCache<T>(
    private val context: Context,
    private val entryType: Class<T>,
    private val cacheFileName: String = "encrypted_lru_cache.dat",
    private val maxMemorySize: Int = 200,
    private val maxDiskSize: Int = 1000,
    private val dispatcher: CoroutineDispatcher = DispatcherProvider.defaultDispatcher()
) : CoroutineScope {
    /**
     * SupervisorJob lets one launched child fail without cancelling the scope or the other
     * children.
     */
    override val coroutineContext: CoroutineContext = dispatcher + SupervisorJob()

    private val gson = GsonBuilder()
        .registerTypeAdapter(Uri::class.java, UriTypeAdapter())
        .create()

    /**
     * Access order moves each read or written key to the tail, and removeEldestEntry drops the
     * head once the size passes the cap. With the default 200, the 201st distinct key evicts the
     * least recently used one.
     */
    private val memoryCache = object : LinkedHashMap<String, T>(maxMemorySize, 0.75f, true) {
        override fun removeEldestEntry(eldest: Map.Entry<String, T>?): Boolean = size > maxMemorySize
    }

    /**
     * Ordered from oldest to newest, so index 0 is the next to be evicted. Values stay as JSON
     * text and are decoded only on a hit.
     */
    private val diskEntries = mutableListOf<LruEntry>()

    private val cacheFile = File(context.cacheDir, cacheFileName)

    private val masterKeyAlias by lazy {
        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
    }

    /**
     * The lazy delegate delays creating the key and the file handle until the first read or write.
     */
    private val encryptedFile by lazy {
        EncryptedFile.Builder(
            cacheFile,
            context,
            masterKeyAlias,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()
    }

    private val mutex = Mutex()
    /**
     * Set after any load attempt, including a missing or unreadable file, so the file is read at
     * most once.
     */
    private val loaded = AtomicBoolean(false)
    private val jobMutex = Mutex()
    private var job: Job? = null

    init {
        launch {
            readCacheFile()
        }
    }

    // Debounces disk writes: only the most recently scheduled save runs after the delay.
    private fun scheduleSave() = launch {
        jobMutex.withLock {
            job?.cancel()

            job = launch {
                try {
                    delay(500L)
                    // A later scheduleSave replaces job, so an older job that was replaced does
                    // not write.
                    if (job === this) {
                        writeCacheFile()
                    }
                } catch (e: CancellationException) { }
            }
        }
    }

    suspend fun get(key: String) = withContext(dispatcher) {
        mutex.withLock {
            memoryCache[key]?.let {
                // Removing and putting the key again places it at the tail as the most recent
                // entry.
                memoryCache.remove(key)
                memoryCache[key] = it
                return@withContext it
            }
        }

        if (!loaded.get()) {
            readCacheFile()
        }

        mutex.withLock {
            diskEntries.find { it.key == key }?.let {
                diskEntries.remove(it)
                diskEntries.add(it)

                val value = gson.fromJson(it.value, entryType)
                // Copying the hit into memory can evict the oldest memory entry. The disk order
                // has changed, so a save is scheduled.
                memoryCache[key] = value

                scheduleSave()

                return@withContext value
            }
        }

        return@withContext null
    }

    suspend fun put(key: String, value: T) = withContext(dispatcher) {
        mutex.withLock {
            memoryCache[key] = value
            val jsonValue = gson.toJson(value)
            val index = diskEntries.indexOfFirst { it.key == key }
            val entry = LruEntry(key, jsonValue)

            // An existing key is removed and the new entry goes to the end as most recently used.
            if (index >= 0) diskEntries.removeAt(index)
            diskEntries.add(entry)

            // Each put adds at most one entry, so one removal is enough. For example, 1001 entries
            // drop back to 1000 by discarding the oldest.
            if (diskEntries.size > maxDiskSize) diskEntries.removeAt(0)
        }

        scheduleSave()
    }

    private suspend fun readCacheFile() = withContext(dispatcher) {
        if (loaded.get()) return@withContext
        if (!cacheFile.exists()) {
            loaded.set(true)
            return@withContext
        }

        mutex.withLock {
            try {
                encryptedFile.openFileInput().use { fis ->
                    InputStreamReader(fis, Charsets.UTF_8).use { reader ->
                        val json = gson.fromJson(reader, JsonArray::class.java)
                        diskEntries.clear()
                        diskEntries.addAll(json.map { gson.fromJson(it, LruEntry::class.java) })
                    }

                    // Entries are added oldest first, so the newest ends up as the most recent
                    // entry in memory.
                    diskEntries.takeLast(maxMemorySize).forEach {
                        memoryCache[it.key] = gson.fromJson(it.value, entryType)
                    }
                }
                loaded.set(true)
            } catch (e: Throwable) {
                logError(e)
                diskEntries.clear()
                cacheFile.delete()
                loaded.set(true)
            }
        }
    }

    private suspend fun writeCacheFile() = withContext(dispatcher) {
        mutex.withLock {
            try {
                val json = gson.toJson(diskEntries)

                // The old file is deleted first because EncryptedFile will not open output over an
                // existing file.
                if (cacheFile.exists()) cacheFile.delete()

                encryptedFile.openFileOutput().use { fos ->
                    OutputStreamWriter(fos, Charsets.UTF_8).use { writer ->
                        writer.write(json)
                    }
                }
            } catch (e: Throwable) {
                logError(e)
            }
        }
    }
}
