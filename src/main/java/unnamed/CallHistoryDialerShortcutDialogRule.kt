package unnamed

/**
 * Shows an alert dialog on the call history screen to add the dialer shortcut.
 */
class CallHistoryDialerShortcutDialogRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(
    type = PromotionType.DIALOG_CALL_HISTORY_DIALER_SHORTCUT,
    frequencyRule = frequencyRule,
    acceptanceRule = acceptanceRule,
    stateManager = stateManager
)
