package unnamed

/**
 * Adapts CallViewModel.onDialPadClick to a no-argument function value.
 */
class DialPadClickFunction(
    private val receiver: CallViewModel
) : Function0<Unit> {
    override fun invoke() = receiver.onDialPadClick()
}
