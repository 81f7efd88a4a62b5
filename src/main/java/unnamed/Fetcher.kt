package unnamed

/** Fetches data for a request. */
interface Fetcher {

  /**
   * Fetch the data.
   *
   * @return The fetch result, or null.
   */
  suspend fun fetch(): DefaultConstructorBase?

  /** Creates new instances of [Fetcher]. */
  interface Factory<T : Any> {

    /**
     * Return a new [Fetcher] instance for [data], or null.
     */
    fun create(data: T, options: ImageRequest3, imageLoader: AppComponent): Fetcher?
  }
}
