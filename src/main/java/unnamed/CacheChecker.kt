/*
 * Checks a set of file paths or URLs for availability, answering first from a shared LRU cache of
 * up to 2000 entries and then by a local file lookup or a download probe. loadAll collects results
 * and exceptions into concurrent maps, spreads uncached checks over a temporary thread pool of at
 * most 20 threads, and returns both maps together once every check has finished.
 */
package unnamed

import android.util.LruCache
import androidx.annotation.WorkerThread
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object CacheChecker {
    private val cache = LruCache<String, CacheResult>(2000)

    class UrlResults(
        val result: Map<String, CacheResult>,
        val urlToExceptionMap: Map<String, Exception>
    )

    @WorkerThread
    fun loadAll(urls: Set<String>, getFromCacheIfPossible: Boolean = true): UrlResults {
        val results = ConcurrentHashMap<String, CacheResult>(urls.size)
        val errors = ConcurrentHashMap<String, Exception>()
        if (getFromCacheIfPossible) {
            for (url in urls) {
                val cacheResult = cache[url]
                if (cacheResult != null) {
                    results[url] = cacheResult
                }
            }

            if (results.size == urls.size) {
                return UrlResults(result = results, urlToExceptionMap = emptyMap())
            }
        }

        // Only uncached entries count, e.g. 5 misses give 5 threads and 30 give 20, while a single
        // miss, or none, runs inline without a pool.
        val threadCount = (urls.size - results.size).coerceAtMost(20)
        val executor: ExecutorService? = if (threadCount <= 1) null else Executors.newFixedThreadPool(threadCount)
        for (fileUrl in urls) {
            if (results.containsKey(fileUrl)) {
                continue
            }

            val doCheck = {
                checkUrl(fileUrl, results, errors)
            }

            if (executor != null) {
                executor.execute(doCheck)
            } else {
                doCheck()
            }
        }

        // shutdown lets queued checks finish, and the unbounded wait makes sure both maps are
        // complete before they are returned.
        executor?.run {
            shutdown()
            awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS)
        }

        return UrlResults(results, errors)
    }

    private fun checkUrl(
        fileUrl: String,
        results: ConcurrentHashMap<String, CacheResult>,
        errors: ConcurrentHashMap<String, Exception>
    ) {
        val minFileSize = 2000L.coerceAtLeast(0L)
        val timeoutMs = 5000

        val file = File(fileUrl)
        // An existing local file counts as success without any download.
        if (file.exists()) {
            val cacheResult = CacheResult.SuccessResult
            results[fileUrl] = cacheResult
            cache.put(fileUrl, cacheResult)
            return
        }

        val downloadResult = FileDownloader.Result.download(fileUrl, minFileSize, timeoutMs)
        when (downloadResult) {
            is FileDownloader.Result.Size -> {
                // A download size below 2000 is kept as a size result, e.g. 1500 gives
                // SizeResult(1500), while 2000 or more is success.
                val cacheResult = if (downloadResult.size >= minFileSize) {
                    CacheResult.SuccessResult
                } else {
                    CacheResult.SizeResult(downloadResult.size)
                }
                results[fileUrl] = cacheResult
                cache.put(fileUrl, cacheResult)
            }
            is  FileDownloader.Result.Failure -> {
                // ignore interruption errors
                if (Thread.currentThread().isInterrupted) {
                    return
                }
                errors[fileUrl] = downloadResult.exception
            }
            is FileDownloader.Result.ErrorCode -> {
                // Error codes go into the results but not into the LRU cache, so a later call
                // checks the URL again.
                val cacheResult = CacheResult.ErrorCodeResult(downloadResult.responseCode)
                results[fileUrl] = cacheResult
            }
        }
    }

    sealed class CacheResult {
        data object SuccessResult : CacheResult() {
            override fun toString() = "Success"
        }
        class SizeResult(val fileSize: Long) : CacheResult()
        class ErrorCodeResult(val responseCode: Int) : CacheResult()
    }
}
