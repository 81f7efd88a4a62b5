package unnamed

/**
 * Handler of the dial pad chooser: the picked dial pad style and the toolbar's back action.
 */
interface DialPadOptionsContract : CustomizationState {
    fun onOptionSelected(option: Option)
}
