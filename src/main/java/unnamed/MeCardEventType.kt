package unnamed

/**
 * Event types of saving the Me card: started, ended (saved) and failed.
 */
enum class MeCardEventType : EventType {
    ME_CARD_SAVING_STARTED,
    ME_CARD_SAVING_ENDED,
    ME_CARD_SAVING_FAILED,
}
