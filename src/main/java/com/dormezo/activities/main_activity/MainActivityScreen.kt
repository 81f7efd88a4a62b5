package com.dormezo.activities.main_activity

/**
 * Ordinals follow this declaration order, so reordering changes ordinal().
 */
enum class MainActivityScreen {
    ME_CARD, HISTORY, BLOCK_LIST, TOP_SPAMMERS, WHITE_LIST, ALL_CONTACTS, FAVORITES, CONTACTS_SYNC,
    CALLER_ID_CLIPS__MY_CLIPS, CALLER_ID_CLIPS__FRIENDS_CLIPS, BIRTHDAYS,

    /** The contacts tab's updated-contacts page; no intent asks for it and no tab shows it. */
    UPDATES
}
