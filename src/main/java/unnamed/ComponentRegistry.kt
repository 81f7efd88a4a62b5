package unnamed

/**
 * The [ComponentRegistry] contains all components that are used to load images into memory.
 *
 * @param interceptors The list of interceptors.
 * @param mappers The list of mappers.
 * @param keyers The list of keyers.
 * @param fetcherFactories The list of fetcher factories.
 * @param decoderFactories The list of decoder factories.
 */
class ComponentRegistry private constructor(
    val interceptors: List<ImageInterceptor>,
    val mappers: List<Pair<Mapper2<*, *>, Class<*>>>,
    val keyers: List<Pair<Formatter2<*>, Class<*>>>,
    val fetcherFactories: List<Pair<ContentFetcher.Factory<*>, Class<*>>>,
    val decoderFactories: List<ContentDecoder.Factory>,
) {

    /**
     * Empty registry; components are added through newBuilder.
     */
    constructor() : this(emptyList(), emptyList(), emptyList(), emptyList(), emptyList())

    /**
     * Convert an instance of type [T] into a [String] key.
     *
     * @see [Formatter2]
     *
     * @return The [String] key if available. Otherwise, null.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T : Any> key(data: T, options: ImageRequest3): String? {
        // Keyers are tried in registration order, and the first non-null key wins. The unchecked
        // cast is only used after the registered type has matched data.
        keyers.forEach { (keyer, type) ->
            keyer as Formatter2<T>
            // isAssignableFrom means a keyer registered for a supertype also matches its
            // subclasses.
            if (type.isAssignableFrom(data::class.java)) {
                keyer.format(data, options)?.let { return it }
            }
        }
        return null
    }

    /**
     * Map an instance of type [T] through every matching mapper.
     *
     * @see [Mapper2]
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T : Any> mapData(data: T, options: ImageRequest3): Any {
        // Mappers run in order, and each one is tested against the current, possibly already
        // mapped, value. For example, a mapper for type A can turn the data into a B, and a later
        // mapper registered for B then sees that B. A null result keeps the previous value and
        // moves on.
        var mapped: Any = data
        mappers.forEach { (mapper, type) ->
            mapper as Mapper2<Any, Any>
            if (type.isAssignableFrom(mapped::class.java)) {
                mapped = mapper.map(mapped, options) ?: return@forEach
            }
        }
        return mapped
    }

    /**
     * Return a new [Builder] based on this registry.
     */
    fun newBuilder(): Builder = Builder(this)

    /**
     * Find the first matching [ContentDecoder.Factory] for the given [result].
     *
     * @param startIndex the index to resume searching from.
     * @return A pair containing the instance of [ContentDecoder] + the index of the [ContentDecoder.Factory] which will create it. Null if there are no applicable factories.
     */
    @JvmOverloads
    fun findDecoder(
        result: ImageFetchResult2,
        options: ImageRequest3,
        imageLoader: AppComponent,
        startIndex: Int = 0,
    ): Pair<ContentDecoder, Int>? {
        // startIndex skips factories already tried. A caller retrying after a failed decoder
        // passes the returned index + 1.
        for (index in startIndex until decoderFactories.size) {
            val decoder = decoderFactories[index].create(result, options, imageLoader)
            if (decoder != null) return decoder to index
        }
        return null
    }

    /**
     * Find the first matching [ContentFetcher.Factory] for the given [data].
     *
     * @param startIndex the index to resume searching from.
     * @return A pair containing the instance of [ContentFetcher] + the index of the [ContentFetcher.Factory] which will create it. Null if there are no applicable factories.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    fun findFetcher(
        data: Any,
        options: ImageRequest3,
        imageLoader: AppComponent,
        startIndex: Int = 0,
    ): Pair<ContentFetcher, Int>? {
        // Only factories whose registered class matches the data's runtime class are asked, and
        // the first non-null fetcher wins. Returns null for an empty list or when nothing matches.
        for (index in startIndex until fetcherFactories.size) {
            val (factory, type) = fetcherFactories[index]
            factory as ContentFetcher.Factory<Any>
            if (type.isAssignableFrom(data::class.java)) {
                val fetcher = factory.create(data, options, imageLoader)
                if (fetcher != null) return fetcher to index
            }
        }
        return null
    }

    /**
     * Starts from copies of the registry's lists, so edits here leave the source registry
     * unchanged.
     */
    class Builder {
        private val interceptors: MutableList<ImageInterceptor>
        private val mappers: MutableList<Pair<Mapper2<*, *>, Class<*>>>
        private val keyers: MutableList<Pair<Formatter2<*>, Class<*>>>
        val fetcherFactories: MutableList<Pair<ContentFetcher.Factory<*>, Class<*>>>
        val decoderFactories: MutableList<ContentDecoder.Factory>

        constructor(registry: ComponentRegistry) {
            interceptors = registry.interceptors.toMutableList()
            decoderFactories = registry.decoderFactories.toMutableList()
            fetcherFactories = registry.fetcherFactories.toMutableList()
            keyers = registry.keyers.toMutableList()
            mappers = registry.mappers.toMutableList()
        }

        /**
         * Add a new [ContentDecoder.Factory] at the end of the list.
         */
        fun add(factory: ContentDecoder.Factory) = apply {
            // Lookups take the first match, so factories added later are consulted only after
            // earlier ones.
            decoderFactories += factory
        }

        /**
         * Add a new [ContentFetcher.Factory] of type [T] at the end of the list.
         */
        fun <T : Any> add(factory: ContentFetcher.Factory<T>, type: Class<T>): Builder = apply {
            fetcherFactories += factory to type
        }

        /**
         * Add a new [Formatter2] of type [T] at the end of the list.
         */
        fun <T : Any> add(keyer: Formatter2<T>, type: Class<T>) = apply {
            keyers += keyer to type
        }

        /**
         * Add a new [Mapper2] of type [T] at the end of the list.
         */
        fun <T : Any> add(mapper: Mapper2<T, *>, type: Class<T>): Builder = apply {
            mappers += mapper to type
        }

        /**
         * Builds a snapshot [ComponentRegistry].
         */
        fun build(): ComponentRegistry {
            return ComponentRegistry(
                interceptors = interceptors.toImmutableList(),
                mappers = mappers.toImmutableList(),
                keyers = keyers.toImmutableList(),
                fetcherFactories = fetcherFactories.toImmutableList(),
                decoderFactories = decoderFactories.toImmutableList(),
            )
        }
    }
}
