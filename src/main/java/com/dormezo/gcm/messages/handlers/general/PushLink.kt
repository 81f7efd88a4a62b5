/*
 * Maps each push link name to a destination string identical to that name.
 */
package com.dormezo.gcm.messages.handlers.general

enum class PushLink(val destination: String) {
    sync_contacts("sync_contacts"),
    onboarding("onboarding"),
    premium("premium"),
    themes("themes"),
    invite_friends("invite_friends")
}
