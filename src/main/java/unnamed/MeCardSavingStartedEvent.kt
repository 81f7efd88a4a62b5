/*
 * An event whose type is always ME_CARD_SAVING_STARTED, with no fields of its own.
 */
package unnamed

class MeCardSavingStartedEvent : EventBase() {
  override val type: EventType
    get() = MeCardEventType.ME_CARD_SAVING_STARTED
}
