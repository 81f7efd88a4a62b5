package unnamed

import com.dormezo.gcm.messages.handlers.general.PushVerificationGCMHandler.PushVerificationEvent
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * When the server asks for push verification, it sends the code to the account's device as a push
 * (message type 116), which FCMService turns into a [PushVerificationEvent]. This waits for that
 * code.
 */
class GetPushVerificationCodeUseCase @Inject constructor() {

    /**
     * Returns the code that arrives within [TIMEOUT_MS], or null when none does.
     */
    suspend fun fetchCode(email: String?): String? {
        Logger12.info(LogTag.LOGIN, { "waiting for the push verification code (account email present: ${email != null})" })
        val code = CompletableDeferred<String?>()
        val listener = EventBus.EventListener { event -> code.complete((event as? PushVerificationEvent)?.code) }
        EventBus.register(listener, SyncEvent.PUSH_VERIFICATION_CODE_ARRIVED)
        return try {
            withTimeoutOrNull(TIMEOUT_MS) { code.await() }
        } finally {
            EventBus.unregister(listener, SyncEvent.PUSH_VERIFICATION_CODE_ARRIVED)
        }
    }

    private companion object {
        const val TIMEOUT_MS = 30_000L
    }
}
