package com.dormezo.caller_id.ice

/**
 * Step: either remove the UI or keep it for a detected WhatsApp outgoing call.
 */
@JvmName("handleWhatsAppOutgoing")
internal suspend fun BaseICEManager.handleWhatsAppOutgoing(
    originalNumber: String,
    handler: ICEContactStateHandler,
) {
    // Otherwise the UI stays, and the handler's contact is reported under the WhatsApp package
    // name.
    if (shouldRemoveUIForWhatsAppOutgoingCall(originalNumber))
        removeUI()
    else onWhatsAppOutgoingCallDetectedKeepingUi(handler.contact, "com.whatsapp")
}
