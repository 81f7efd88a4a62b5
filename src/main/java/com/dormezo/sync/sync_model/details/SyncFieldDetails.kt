package com.dormezo.sync.sync_model.details

/**
 * A details class which holds more details about a synced field
 */
abstract class SyncFieldDetails(
        /**
         * whether the field is sensitive
         */
        val isSensitive: Boolean = false,
        /**
         * if the field is collection of values (I.e: list of emails etc)
         */
        val isCollection: Boolean = false) {

    /**
     * Subclasses must decide this; unlike the two constructor flags, it has no default.
     */
    abstract val isOverwrite: Boolean
}
