/*
 * Gives each purchase platform an integer id and looks constants up by that id.
 */
package com.dormezo.billing.data.product

enum class PlatformType(val id: Int) {
    APPLE_STORE(1),
    GOOGLE_PLAY(2),
    ACTIVATION(3),
    STRIPE(4);

    companion object {
        private val byId = entries.associateBy { it.id }

        /**
         * Any id outside 1 to 4 yields null.
         */
        fun fromId(id: Int): PlatformType? = byId[id]
    }
}
