package unnamed

/**
 * Sent when saving the Me card failed, so an open Me card screen can offer to retry.
 */
class MeCardSavingFailedEvent : EventBase() {
    override val type: EventType
        get() = MeCardEventType.ME_CARD_SAVING_FAILED
}
