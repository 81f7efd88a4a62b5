package unnamed

/**
 * The back action of a customization screen's toolbar.
 */
interface CustomizationState {
    fun onBack()
}
