/*
 * Declares one callback per after-call horizontal action, from block and quick reply to calling,
 * messaging apps, reminders and upgrade, so one implementer supplies the behaviour behind every
 * action.
 */
package com.dormezo.activities.after_call.fragments.horizontal.actions

internal interface IHorizontalActionsHandler {
    fun handleBlockAction()
    fun handleUnblockAction()
    fun handleQuickReplyAction()
    fun handleSaveAction()
    fun handleCallAction()
    fun handleSmsAction()
    fun handleWhatsAppAction()
    fun handleContactInfoAction()
    fun handleSocialNetworksAction()
    fun handleFreeGiftAction()
    fun handleMoreAction()
    fun handleViberAction()
    fun handleReminderAction()
    fun handleAssistantAction()
    fun handleSignalAction()
    fun handleUpgradeAction()
    fun handleTelegramAction()
}
