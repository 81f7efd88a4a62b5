package com.dormezo.sn_managers.base.cache

import androidx.annotation.WorkerThread

import java.io.Serializable

/**
 * a Social Network Cache contract to be implemented by whoever wants to provide a custom cache for Social Networks
 */
interface ISMSNCacheProvider {
    //<editor-fold desc="Read from Cache">

    /**
     * Gets a value from Cache.
     *
     * @param key the key of the value to return
     * @return the saved value, null if not found
     */
    fun getValueFromCache(key: String): Serializable?


    /**
     * Gets the Timestamp for some key that was saved already
     *
     * @param key the key of the value whose timestamp to return
     * @return the saved timestamp, null if not found
     */
    fun getTimestampForKey(key: String): Long?


    //<editor-fold desc="Write to Cache">

    /**
     * Save a value to heavy cache.
     *
     * @param key   the key
     * @param value the value to save
     */
    fun putToHeavyCache(key: String, value: Serializable)


    /**
     * Save a value to light cache. It is necessary to call [forceSaveLightCache] to write the values to disk
     *
     * @param key   the key
     * @param value the value to save
     */
    fun putToLightCache(key: String, value: Serializable?)

    /**
     * Force save light cache to disk
     */
    @WorkerThread
    fun forceSaveLightCache()
}
