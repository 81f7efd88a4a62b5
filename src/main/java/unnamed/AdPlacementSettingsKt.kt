package unnamed

/**
 * True once any waterfall settings are stored for the placement.
 */
fun AdPlacement.hasSettings(): Boolean = this.settings.isNotEmpty()
