package unnamed

/** The call-event handler that also hears when a dialled call is answered: [VoipCallStateManager]. */
typealias CallAnswerListener = VoipCallStateManager
