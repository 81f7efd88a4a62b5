/*
 * Keeps two key-value caches, light and heavy, in memory and persists each to its own serialized
 * file in the app's files directory. Puts are posted to the main thread, stamped with server time,
 * and schedule a debounced save; lookups check the light map before the heavy one. Loading and
 * writing run on one background HandlerThread, and each save first loads the file, so existing
 * contents are read before being overwritten. init must be called before any file work, because
 * file paths come from the context it stores.
 */
package com.dormezo.sn_managers.base.cache

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.dormezo.utils.analytics.FireBaseAnalytics
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference
import unnamed.BackgroundExecutors
import unnamed.DeviceInfo
import unnamed.FileDownloader
import unnamed.Logger.logDebug
import unnamed.Logger.logThrowable
import unnamed.ServerClock
import unnamed.ThreadHelper

abstract class SNAbstractCacheManager : ISMSNCacheProvider {
    private var appContext: Context? = null
    private var heavyCacheHashMap = HashMap<String, CacheWrapper>()
    private var lightCacheMap = HashMap<String, CacheWrapper>()
    /**
     * Once a load has run, these flags stop the file from being read again, even if it was missing
     * or unreadable.
     */
    private var isHeavyCacheLoaded = false
    @Volatile
    private var isLightCacheLoaded = false
    abstract val fileName: String
    private val lightCacheFileName: String
        get() = fileName + LIGHT_CACHE_FILE_POSTFIX
    private val heavyCacheFileName: String
        get() = fileName + HEAVY_CACHE_FILE_POSTFIX

    private val uiHandlerForCache = Handler(Looper.getMainLooper())
    /**
     * A single background thread runs loads and saves of both caches one after another, in posting
     * order.
     */
    private val cacheHandler: Handler
    /**
     * The save runnables are fixed instances so that removeCallbacks can cancel a pending delayed
     * save.
     */
    private val saveToHeavyFileRunnable = Runnable { scheduleHeavyCacheSave() }
    private val saveToLightFileRunnable = Runnable { scheduleLightCacheSave() }

    private fun scheduleHeavyCacheSave() {
        // The snapshot is taken on the main thread, so the background write sees a stable copy
        // while later puts keep changing the live map.
        val mapToSave = HashMap(heavyCacheHashMap)
        cacheHandler.post {
            // Loading first makes sure the file is read into memory before this write replaces it;
            // after the first load this returns at once.
            loadHeavyCacheIfNeeded()
            if (!saveDataToFile(mapToSave, heavyCacheFileName)) {
                // A failed write is retried 1000 ms later through saveHeavyCache, which takes a
                // fresh snapshot, so the newest values are the ones written.
                BackgroundExecutors.mainHandler.post { saveHeavyCache(1000L) }
            }
        }
    }

    private fun scheduleLightCacheSave() {
        val mapToSave = HashMap(lightCacheMap)
        cacheHandler.post {
            loadLightCacheIfNeeded()
            if (!saveDataToFile(mapToSave, lightCacheFileName)) {
                BackgroundExecutors.mainHandler.post { saveLightCache(1000L) }
            }
        }
    }

    init {
        val thread = HandlerThread("heavyCacheHandlerThread")
        thread.start()
        cacheHandler = Handler(thread.looper)
    }

    /**
     * Returns the cache file in the files dir, moving it there from the cache dir
     * when only the old copy exists. Falls back to the old file if the move fails.
     */
    private fun createFile(fileName: String): File {
        val oldCacheFile = File(appContext!!.cacheDir, "$fileName$CACHE_FILE_EXTENSION")
        val newCacheFile = File(appContext!!.filesDir, "$fileName$CACHE_FILE_EXTENSION")
        // Example: with filesDir/x_light.data absent and cacheDir/x_light.data present, the old
        // file is copied over and then deleted.
        if (oldCacheFile.exists() && !newCacheFile.exists()) {
            try {
                oldCacheFile.copyTo(newCacheFile, true)
                oldCacheFile.delete()
                return newCacheFile
            } catch (e: Exception) {
                logThrowable(e)
                return oldCacheFile
            }

        } else {
            return newCacheFile
        }
    }

    private fun getWrapper(key: String): CacheWrapper? {
        val wrapper: CacheWrapper?
        if (DeviceInfo.isMainThread()) {
            // When a key is in both maps, the light entry wins.
            wrapper = lightCacheMap[key] ?: heavyCacheHashMap[key]
        }
        else {
            // Off the main thread, the lookup is done through runOnMainThread, and the
            // AtomicReference carries the wrapper back to this thread.
            val ref = AtomicReference<CacheWrapper>()
            ThreadHelper.runOnMainThread { ref.set(lightCacheMap[key] ?: heavyCacheHashMap[key]) }
            wrapper = ref.get()
        }
        if (wrapper != null) {
            return wrapper
        } else {
            logDebug("Cache Manager " + javaClass.simpleName + " couldn't find value for key " + key)
            return null
        }
    }

    /**
     * Fills mapToFill from the file and returns true; returns false when the file is missing or
     * cannot be read. It shares the instance lock with saveDataToFile, so a read and a write never
     * overlap.
     */
    @WorkerThread
    @Synchronized
    private fun loadDataFromFile(mapToFill: MutableMap<String, CacheWrapper>, fileName: String): Boolean {
        logDebug("loading data from file $fileName")
        var fis: FileInputStream? = null
        var ois: ObjectInputStream? = null
        var fromCacheFile: File? = null
        try {
            fromCacheFile = createFile(fileName)
            if (!fromCacheFile.exists()) {
                return false
            }
            fis = FileInputStream(fromCacheFile)
            ois = ObjectInputStream(fis)

            @Suppress("UNCHECKED_CAST")
            val loadedMap = ois.readObject() as Map<String, CacheWrapper>

            // The target is cleared only after a successful read, so a failed read leaves it
            // untouched.
            mapToFill.clear()
            mapToFill.putAll(loadedMap)

            logDebug("Cache manager "
                    + javaClass.simpleName + " has loaded cache map with values = " + mapToFill
                    + " from file " + fileName)

            return true
        } catch (e: Exception) {
            // A corrupt file is deleted, so later loads start empty instead of failing again.
            fromCacheFile?.delete()
            logThrowable(e)
        } finally {
            FileDownloader.closeQuietly(ois)
            FileDownloader.closeQuietly(fis)
        }
        return false
    }

    @Synchronized
    @WorkerThread
    private fun loadHeavyCacheIfNeeded() {
        if (isHeavyCacheLoaded) {
            return
        }

        val loadedValues = HashMap<String, CacheWrapper>()

        loadDataFromFile(loadedValues, heavyCacheFileName)

        // An empty or failed load keeps the current map instead of swapping in an empty one.
        if (!loadedValues.isEmpty()) {
            ThreadHelper.runOnMainThread { heavyCacheHashMap = loadedValues }
        }

        // The flag is set even when nothing was loaded, so a missing file is not looked for again.
        isHeavyCacheLoaded = true
    }

    @Synchronized
    @WorkerThread
    private fun loadLightCacheIfNeeded() {
        if (isLightCacheLoaded) {
            return
        }

        val loadedValues = HashMap<String, CacheWrapper>()

        loadDataFromFile(loadedValues, lightCacheFileName)

        if (!loadedValues.isEmpty()) {
            uiHandlerForCache.post { lightCacheMap = loadedValues }
        }

        isLightCacheLoaded = true
    }

    /**
     * Writes the whole map with Java serialization and replaces the file. Only IOException is
     * caught; returning false makes the caller schedule a retry.
     */
    @Synchronized
    private fun saveDataToFile(mapToSave: Map<String, CacheWrapper>, fileName: String): Boolean {
        logDebug("saving data to file $fileName")

        var oos: ObjectOutputStream? = null

        val cacheFile = createFile(fileName)

        try {
            oos = ObjectOutputStream(FileOutputStream(cacheFile))
            oos.writeObject(mapToSave)

            logDebug("data saved to file $fileName")
            logDebug("Cache manager "
                    + javaClass.simpleName + " has saved cache map with values = " + mapToSave
                    + " to file " + fileName)

            return true
        } catch (e: IOException) {
            FireBaseAnalytics.trackException("saveDataToFile to cache", e)
            logThrowable(e)
        } finally {
            FileDownloader.closeQuietly(oos)
        }
        return false
    }

    /**
     * Debounces saves: each call cancels the pending save and restarts the delay. Example: puts at
     * 0 s, 1 s and 2 s with the 3000 ms interval give one write at about 5 s.
     */
    @UiThread
    private fun saveHeavyCache(delay: Long) {
        //cancel previous posted if there is
        uiHandlerForCache.removeCallbacks(saveToHeavyFileRunnable)

        if (delay <= 0) {
            uiHandlerForCache.post(saveToHeavyFileRunnable)
        }
        else {
            uiHandlerForCache.postDelayed(saveToHeavyFileRunnable, delay)
        }
    }

    @UiThread
    private fun saveLightCache(delay: Long) {
        //cancel previous posted if there is
        uiHandlerForCache.removeCallbacks(saveToLightFileRunnable)

        if (delay <= 0) {
            uiHandlerForCache.post(saveToLightFileRunnable)
        }
        else {
            uiHandlerForCache.postDelayed(saveToLightFileRunnable, delay)
        }
    }

    /**
     * Clears both maps on the main thread, then runs both save runnables at once, so the empty
     * maps overwrite the files.
     */
    @Synchronized
    @WorkerThread
    fun clearData() {
        uiHandlerForCache.post {
            heavyCacheHashMap.clear()
            lightCacheMap.clear()

            //save empty results
            saveToHeavyFileRunnable.run()
            saveToLightFileRunnable.run()
        }
    }

    @WorkerThread
    override fun forceSaveLightCache() {
        // Cancels the pending debounced save and snapshots the light map now, so the write is
        // queued without the 3000 ms wait.
        ThreadHelper.runOnMainThread {
            uiHandlerForCache.removeCallbacks(saveToLightFileRunnable)
            saveToLightFileRunnable.run()
        }
    }

    override fun getTimestampForKey(key: String): Long? {
        //heavy cache is also allowed type here
        val wrapper = getWrapper(key)
        if (wrapper != null) {
            return wrapper.insertionTime
        }
        else {
            logDebug("Cache Manager " + javaClass.simpleName + " couldn't find insertion time for key " + key)
            return null
        }
    }

    /**
     * Returns null both for a missing key and for a key stored in the light cache with a null
     * value.
     */
    override fun getValueFromCache(key: String): Serializable? {
        val wrapper = getWrapper(key)
        if (wrapper != null) {
            return wrapper.data
        }
        else {
            logDebug("Cache Manager " + javaClass.simpleName + " couldn't find value for key " + key)
            return null
        }
    }

    /**
     * Loads the light cache and then the heavy cache on cacheHandler.
     */
    fun init(context: Context) {
        appContext = context
        cacheHandler.post { this@SNAbstractCacheManager.loadCachesIfNeeded() }
    }

    private fun loadCachesIfNeeded() {
        loadLightCacheIfNeeded()
        loadHeavyCacheIfNeeded()
    }

    @Synchronized
    override fun putToHeavyCache(key: String, value: Serializable) {
        // The timestamp is taken when the post runs on the main thread, not when this method is
        // called.
        uiHandlerForCache.post {
            val timestamp = ServerClock.toServerTime(DeviceInfo.currentTimeSeconds())
            val cacheWrapper = CacheWrapper(value, timestamp)
            heavyCacheHashMap.put(key, cacheWrapper)
            saveHeavyCache(AUTO_SAVE_INTERVAL)
        }
    }

    @AnyThread
    @Synchronized
    override fun putToLightCache(key: String, value: Serializable?) {
        uiHandlerForCache.post {
            val timestamp = ServerClock.toServerTime(DeviceInfo.currentTimeSeconds())
            val cacheWrapper = CacheWrapper(value, timestamp)
            lightCacheMap.put(key, cacheWrapper)
            saveLightCache(AUTO_SAVE_INTERVAL)
        }
    }

    class CacheWrapper(
            val data: Serializable?,
            val insertionTime: Long) : Serializable {
        companion object {
            /**
             * A fixed serialVersionUID keeps older files readable after recompiling, as long as
             * the fields stay compatible.
             */
            private const val serialVersionUID = 1L
        }
    }

    companion object {

        private const val AUTO_SAVE_INTERVAL: Long = 3000
        /**
         * Example: a fileName of "x" gives the files x_heavy.data and x_light.data.
         */
        private const val HEAVY_CACHE_FILE_POSTFIX = "_heavy"
        private const val LIGHT_CACHE_FILE_POSTFIX = "_light"
        private const val CACHE_FILE_EXTENSION = ".data"
    }
}
