/*
 * Describes one contact photo request: an optional contact key, candidate photo URLs in list
 * order, an optional nested fallback model and a cache version. The Builder drops null or blank
 * URLs, and build copies its list into the new model. buildUpon seeds a fresh Builder from an
 * existing model.
 */
package com.dormezo.utils.glide

data class ContactGlideModel(
    val contactKey: String?,
    val urls: List<String>,
    val fallback: ContactGlideModel? = null,
    val cacheVersion: Long = 0L
) {
    companion object {
        /**
         * None has no key, no URLs and no fallback, so hasNoKey and hasNoUrls are both true for
         * it.
         */
        val None = ContactGlideModel(null, emptyList())

        fun builder(): Builder = Builder()
    }

    class Builder {
        private var contactKey: String? = null
        private val urls = mutableListOf<String>()
        private var fallback: ContactGlideModel? = null
        private var cacheVersion: Long = 0L

        fun setContactKey(key: String?): Builder {
            contactKey = key
            return this
        }

        /**
         * Replaces any URLs added earlier, while addUrls appends to them.
         */
        fun setUrls(list: List<String>): Builder {
            urls.clear()
            urls.addAll(list.filter { it.isNotBlank() })
            return this
        }

        fun addUrl(url: String?): Builder {
            if (!url.isNullOrBlank()) {
                urls.add(url)
            }
            return this
        }

        fun addUrls(list: List<String>): Builder {
            urls.addAll(list.filter { it.isNotBlank() })
            return this
        }

        fun setFallback(model: ContactGlideModel?): Builder {
            fallback = model
            return this
        }

        fun setCacheVersion(version: Long): Builder {
            cacheVersion = version
            return this
        }

        /**
         * toList copies the mutable list, so later builder calls cannot change a model that is
         * already built.
         */
        fun build(): ContactGlideModel = ContactGlideModel(contactKey, urls.toList(), fallback, cacheVersion)
    }

    /**
     * Blank URLs in a model made directly through the constructor are filtered out here. The
     * fallback is passed on as the same reference.
     */
    fun buildUpon(): Builder = Builder()
        .setContactKey(contactKey)
        .setUrls(urls)
        .setFallback(fallback)
        .setCacheVersion(cacheVersion)
}
