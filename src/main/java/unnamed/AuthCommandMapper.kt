/*
 * Turns authentication-related Command objects into TDLib function requests. Any command type it
 * has no mapping for is logged as a warning and yields null, so callers must be prepared for a
 * null result.
 */
package unnamed

import android.util.Log
import org.drinkless.tdlib.TdApi

object AuthCommandMapper: TdCommandFactory {

    override fun buildFunction(command: Command): TdApi.Function<out TdApi.Object>? {
        return when (command) {
            is SetAuthenticationPhoneNumberCommand -> TdApi.SetAuthenticationPhoneNumber(command.phoneNumber, null)
            is CheckAuthenticationCodeCommand -> TdApi.CheckAuthenticationCode(command.code)
            is CheckPasswordCommand -> TdApi.CheckAuthenticationPassword(command.password)
            is GetMeCommand -> TdApi.GetMe()
            is ResendCodeCommand -> TdApi.ResendAuthenticationCode()
            else -> {
                // Unmapped commands are only logged, not thrown.
                reportUnsupported("Unsupported command: ", command)
                null
            }
        }
    }

    private fun reportUnsupported(message: String, command: Command) {
        Log.w("AuthCommandMapper", message + command)
    }
}
