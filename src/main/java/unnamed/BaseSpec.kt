package unnamed

/**
 * A spec of elements.
 */
abstract class BaseSpec
