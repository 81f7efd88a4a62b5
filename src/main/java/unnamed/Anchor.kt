package unnamed

/**
 * What an [AnchorPosition] inserts before or after.
 */
interface Anchor
