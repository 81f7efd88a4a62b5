/*
 * Guards a map from phone-number key to ICEContactStateHandler with one ReentrantLock. Beside the
 * map it keeps phoneHandlersSet, a set of keys that outlives their handlers by 2000 ms. put and
 * putAll add a key to both collections at once. remove and clear drop it from the map at once and
 * schedule the matching set removal on a single-thread scheduler, so setSnapshot still shows
 * numbers whose handlers were just removed.
 */
package com.dormezo.caller_id.ice

import com.dormezo.utils.Debug
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.concurrent.withLock

@Singleton
class PhoneHandlersCache @Inject constructor() : MutableMap<String, ICEContactStateHandler> {
    class Logger(
        private val tag: String
    ) {
        fun debug(text: String) {
            Debug.Log.d(tag, text)
        }

        fun verbose(text: String) {
            Debug.Log.v(tag, text)
        }
    }

    companion object {
        private const val TAG = "PhoneHandlersCache"

        private val logger = Logger(TAG)

        /**
         * Runs on the scheduler thread under the same lock as the map calls. It removes the key
         * even if the key was put again after the removal was scheduled: remove at 0 ms, put at
         * 1500 ms, and the key is gone from the set at 2000 ms.
         */
        private fun removePhoneNumberFromSet(instance: PhoneHandlersCache, phoneNumber: String) {
            instance.lock.withLock {
                val wasRemoved = instance.phoneHandlersSet.remove(phoneNumber)

                if (wasRemoved)
                    logger.debug("remoteSetTimeout: removed key from phoneHandlersSet: $phoneNumber")
            }
        }

        /**
         * Empties the whole set, including keys put between the clear and this run.
         */
        private fun clearPhoneNumberSet(instance: PhoneHandlersCache) {
            instance.lock.withLock {
                if (instance.phoneHandlersSet.isNotEmpty()) {
                    logger.debug("remoteSetTimeout: clearing phoneHandlersSet, current size: ${instance.phoneHandlersSet.size}")
                    instance.phoneHandlersSet.clear()
                }
            }
        }
    }

    private val phoneHandlers = mutableMapOf<String, ICEContactStateHandler>()
    private val phoneHandlersSet = mutableSetOf<String>()

    private val remoteSetTimeout = 2000L

    /**
     * The scheduler has one thread, so the delayed set tasks run one at a time in the order they
     * were scheduled.
     */
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    private fun scheduleSetClear() {
        scheduler.schedule(
            { clearPhoneNumberSet(this) }, remoteSetTimeout, TimeUnit.MILLISECONDS
        )
    }

    private fun scheduleSetRemoval(key: String) {
        scheduler.schedule(
            { removePhoneNumberFromSet(this, key) }, remoteSetTimeout, TimeUnit.MILLISECONDS
        )
    }

    /**
     * Guards both phoneHandlers and phoneHandlersSet, and every read and write of either
     * collection goes through it.
     */
    private val lock = ReentrantLock()

    override fun clear() {
        logger.debug("Clearing all handlers, current size: ${phoneHandlers.size}")
        lock.withLock {
            phoneHandlers.clear()
        }
        scheduleSetClear()
    }

    /**
     * The copy is taken under the lock, so adding to or removing from the returned set does not
     * change the cache.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<String, ICEContactStateHandler>>
        get() = lock.withLock {
            phoneHandlers.entries.toMutableSet()
        }

    override val keys: MutableSet<String>
        get() = lock.withLock {
            phoneHandlers.keys.toMutableSet()
        }
    val setSnapshot: Set<String>
        get() = lock.withLock {
            phoneHandlersSet.toSet()
        }
    override val size: Int
        get() = lock.withLock {
            phoneHandlers.size
        }
    override val values: MutableCollection<ICEContactStateHandler>
        get() = lock.withLock {
            phoneHandlers.values.toMutableList()
        }

    fun hasHandlers(): Boolean = lock.withLock { phoneHandlers.isNotEmpty() }

    val currentSize: Int
        get() = lock.withLock { phoneHandlers.size }

    val allPhoneNumbers: List<String>
        get() = lock.withLock { phoneHandlers.keys.toList() }


    override fun isEmpty(): Boolean = lock.withLock { phoneHandlers.isEmpty() }

    /**
     * The set removal is scheduled even when the key had no handler.
     */
    override fun remove(key: String): ICEContactStateHandler? {
        logger.debug("Removing handler for key: $key")
        val result = lock.withLock { phoneHandlers.remove(key) }
        scheduleSetRemoval(key)
        return result
    }

    /**
     * The key enters the map and the set in one locked step, so setSnapshot includes every key put
     * this way.
     */
    override fun put(key: String, value: ICEContactStateHandler): ICEContactStateHandler? {
        return lock.withLock {
            logger.debug("Putting handler for key: $key")
            phoneHandlersSet.add(key)
            phoneHandlers.put(key, value)
        }
    }

    override fun putAll(from: Map<out String, ICEContactStateHandler>) {
        lock.withLock {
            logger.debug("putAll: ${from.size}")
            phoneHandlersSet.addAll(from.keys)
            phoneHandlers.putAll(from)
        }
    }

    /**
     * This uses the inner map directly, so a key created here is not added to phoneHandlersSet.
     * defaultValue runs while the lock is held.
     */
    fun getOrPut(
        key: String,
        defaultValue: () -> ICEContactStateHandler
    ): ICEContactStateHandler = lock.withLock {
        phoneHandlers.getOrPut(key, defaultValue)
    }

    override fun get(key: String): ICEContactStateHandler? =
        lock.withLock { phoneHandlers[key] }

    override fun containsValue(value: ICEContactStateHandler): Boolean =
        lock.withLock { phoneHandlers.containsValue(value) }

    override fun containsKey(key: String): Boolean =
        lock.withLock { phoneHandlers.containsKey(key) }

    /**
     * The predicate runs under the lock, and the result is a new map detached from the cache.
     */
    fun filter(
        predicate: (String, ICEContactStateHandler) -> Boolean
    ): Map<String, ICEContactStateHandler> = lock.withLock {
        phoneHandlers.filter { (key, value) -> predicate(key, value) }
    }
}
