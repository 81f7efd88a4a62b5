/*
 * Lists the four actions that can be taken on an incoming call.
 */
package unnamed

enum class IncomingCallAction {
    Reject,
    RejectWithoutVoicemail,
    RingSilent,
    SendToVoicemail,
}
