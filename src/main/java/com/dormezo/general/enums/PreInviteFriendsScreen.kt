package com.dormezo.general.enums

/**
 * The screen the user came from when opening the invite-friends flow; its name is sent with the
 * e-mail invitations.
 */
enum class PreInviteFriendsScreen {
    AFTER_CALL_ACTIVITY,
    SERVER_CONTACT_DETAILS_FRAGMENT,
    PUSH,
    MAIN_ACTIVITY__INVITE_VIEW_HOLDER,
    MAIN_ACTIVITY_GIFT_FROM_INVITING_FRIENDS_DIALOG_FRAGMENT,
}
