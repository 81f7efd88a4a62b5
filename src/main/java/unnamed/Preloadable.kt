package unnamed

/**
 * Something whose data can be loaded ahead of use.
 */
interface Preloadable {
  /**
   * Loads data ahead of use; what gets loaded is up to each implementation.
   */
  fun preload()
}
