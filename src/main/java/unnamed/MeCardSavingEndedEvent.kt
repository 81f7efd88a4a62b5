package unnamed

/**
 * Event of type ME_CARD_SAVING_ENDED, carrying whether the photo came from local storage.
 */
class MeCardSavingEndedEvent(
    @JvmField val isUpdatedPhotoFromLocalStorage: Boolean
) : EventBase() {
    override val type: EventType
        get() = MeCardEventType.ME_CARD_SAVING_ENDED
}
