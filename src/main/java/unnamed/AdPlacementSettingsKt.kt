package unnamed

/**
 * True once any entry is stored, even a null one.
 */
val AdPlacement.hasSettings: Boolean
    get() = this.settings.isNotEmpty()
