package unnamed

/**
 * Keys of the call screen parts that move between the outgoing and during-call layouts in a
 * shared element transition.
 */
enum class SharedElementKey {
    Avatar,
    Background,
    BusinessMark,
    CallControlsContainer,
    CallControlsRow1,
    HangupBtn,
    SpamReports,
    Subtitle,
    TextLabel,
    Title,
}
