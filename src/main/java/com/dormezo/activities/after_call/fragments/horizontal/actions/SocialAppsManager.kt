/*
 * Creates one handler per messaging app (WhatsApp, Telegram, Viber, Signal), passing each the
 * fragment and this manager, and holds availability flags that only this class can write. setup()
 * must run first, because until then every handler is null and every open call returns false. Each
 * open call delegates to its handler and fires onAvailabilityChanged when opening fails. Each
 * internal setter also fires it after storing its flag, so the listener can refresh from the
 * current flags.
 */
package com.dormezo.activities.after_call.fragments.horizontal.actions

import com.dormezo.activities.after_call.fragments.horizontal.HorizontalStyleAfterCallFragment
import com.dormezo.activities.after_call.fragments.horizontal.socialapp.SignalHandler
import com.dormezo.activities.after_call.fragments.horizontal.socialapp.TelegramHandler
import com.dormezo.activities.after_call.fragments.horizontal.socialapp.ViberHandler
import com.dormezo.activities.after_call.fragments.horizontal.socialapp.WhatsAppHandler

/**
 * Manager for social apps integration (WhatsApp, Telegram, Viber, Signal)
 */
class SocialAppsManager(
    private val fragment: HorizontalStyleAfterCallFragment,
    private val onAvailabilityChanged: () -> Unit,
) {
    /**
     * Null until setup() creates it, and the open methods count a null handler as a failed open.
     */
    private var whatsAppHandler: WhatsAppHandler? = null
    private var telegramHandler: TelegramHandler? = null
    private var viberHandler: ViberHandler? = null
    private var signalHandler: SignalHandler? = null

    var isWhatsAppAvailable = false
        private set

    var isTelegramAvailable = false
        private set

    var isViberAvailable = false
        private set

    var isSignalAvailable = false
        private set

    /**
     * Initialize all social app handlers
     */
    fun setup() {
        // Calling setup() again builds new handlers that replace the earlier ones.
        setupWhatsAppButton()
        setupTelegramButton()
        setupViberButton()
        setupSignalButton()
    }

    private fun setupWhatsAppButton() {
        whatsAppHandler = WhatsAppHandler(fragment, this)
        whatsAppHandler?.setup()
    }

    private fun setupTelegramButton() {
        telegramHandler = TelegramHandler(fragment, this)
        telegramHandler?.setup()
    }

    private fun setupViberButton() {
        viberHandler = ViberHandler(fragment, this)
        viberHandler?.setup()
    }

    private fun setupSignalButton() {
        signalHandler = SignalHandler(fragment, this)
        signalHandler?.setup()
    }

    /**
     * Open WhatsApp app
     */
    fun openWhatsApp(): Boolean {
        // A missing handler and a false openApp() both give false, and a false result fires the
        // listener so callers can re-read the flags.
        val result = whatsAppHandler?.openApp() ?: false
        if (!result) onAvailabilityChanged()
        return result
    }

    /**
     * Open Telegram app
     */
    fun openTelegram(): Boolean {
        val result = telegramHandler?.openApp() ?: false
        if (!result) onAvailabilityChanged()
        return result
    }

    /**
     * Open Viber app
     */
    fun openViber(): Boolean {
        val result = viberHandler?.openApp() ?: false
        if (!result) onAvailabilityChanged()
        return result
    }

    /**
     * Open Signal app
     */
    fun openSignal(): Boolean {
        val result = signalHandler?.openApp() ?: false
        if (!result) onAvailabilityChanged()
        return result
    }

    /**
     * Updates availability and notifies the listener
     */
    internal fun setWhatsAppAvailable(available: Boolean) {
        // The flag is stored before the listener runs, so the callback sees the new value, and the
        // listener fires even when the value is unchanged.
        isWhatsAppAvailable = available
        onAvailabilityChanged()
    }

    internal fun setTelegramAvailable(available: Boolean) {
        isTelegramAvailable = available
        onAvailabilityChanged()
    }

    internal fun setViberAvailable(available: Boolean) {
        isViberAvailable = available
        onAvailabilityChanged()
    }

    internal fun setSignalAvailable(available: Boolean) {
        isSignalAvailable = available
        onAvailabilityChanged()
    }
}
