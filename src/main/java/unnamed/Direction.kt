/*
 * Enumerates three directions, top, bottom and horizontal, with ordinals in that order.
 */
package unnamed

enum class Direction { TOP, BOTTOM, HORIZONTAL }
