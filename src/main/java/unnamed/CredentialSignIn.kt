package unnamed

import android.app.Activity
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay

/**
 * Holds no state; each call creates its own CredentialManager from the activity it is given.
 */
@Singleton
class CredentialSignIn @Inject constructor(){


    /**
     * handles what to do with the result of google credential sign options.
     * @param result result of the google credential sign options.
     * @returns response of the sign in/up with google.
     */
    fun handleCredential(
        result: GetCredentialResponse,
    ): Result{
        val credential = result.credential
        // Every branch returns. Only a Google id token inside a CustomCredential yields a
        // CodeResult; every other credential ends as an ErrorResult.
        when(credential){
            is PublicKeyCredential -> {
                // Not supported; the response json is read but not used.
                val responseJson = credential.authenticationResponseJson
                Logger.logMessage(logCategory, ::publicKeyCredentialMessage)
                return ErrorResult(Exception("Unsupported type of credential"))
            }
            is PasswordCredential -> {
                // Not supported; the id and password are read but not used.
                val username = credential.id
                val password = credential.password
                Logger.logMessage(logCategory, ::passwordCredentialMessage)
                return ErrorResult(Exception("Unsupported type of credential"))
            }
            is CustomCredential -> {
                // this is where we will handle response of "google id token credential".
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    try {
                        // createFrom throws GoogleIdTokenParsingException when the data bundle is
                        // not a valid Google id token; that is caught below and returned as an
                        // ErrorResult, not rethrown.
                        val googleIdTokenCredential = GoogleIdTokenCredential
                            .createFrom(credential.data)
                        Logger.logMessage(logCategory, { idMessage(googleIdTokenCredential) })
                        Logger.logMessage(logCategory, ::idTokenMessage)
                        Logger.logMessage(logCategory, { profilePictureUriMessage(googleIdTokenCredential) })
                        val id = googleIdTokenCredential.idToken
                        // The id token goes into code and the account id into email; a missing
                        // profile picture leaves profilePictureUrl null.
                        return CodeResult(
                            code = id,
                            type = CodeType.GoogleToken,
                            email = googleIdTokenCredential.id,
                            displayName = googleIdTokenCredential.displayName,
                            profilePictureUrl = googleIdTokenCredential.profilePictureUri?.toString()
                        )
                    } catch (e: GoogleIdTokenParsingException) {
                        Logger.logException(logCategory, ::invalidIdTokenResponseMessage, e)
                        return ErrorResult(e)
                    }
                } else {
                    // Catch any unrecognized custom credential type here.
                    Logger.logException(logCategory, { unknownCredentialTypeMessage() }, Throwable("Unexpected type of credential"))
                    return ErrorResult(Exception("Unexpected type of credential"))
                }
            }
            else -> {
                // Catch any unrecognized credential type here.
                Logger.logException(logCategory, { unknownCredentialMessage() }, Throwable("Unexpected type of credential"))
                return ErrorResult(Exception("Unexpected type of credential"))
            }
        }
    }

    /**
     * Signs in with google pop up with reusable credentials, fallback to sign up pop up.
     * @returns response of the sign in with google.
     */
    suspend fun signIn(
        activity: Activity,
    ): Result {
        Logger.logMessage(logCategory, ::signInStartMessage)
        // When set, waits before the result or the error is handled.
        val delayResult = false

        // set option for google credential sign in.
        val signInWithGoogleOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(true)
            .setServerClientId(AppConstants.serverClientId)
            .build()

        // set option request for google credential sign in.
        val getCredentialRequestSignIn = GetCredentialRequest.Builder()
            .addCredentialOption(signInWithGoogleOption)
            .build()

        // Only GetCredentialException is turned into a Result here; any other exception propagates
        // to the caller.
        return try {
            Logger.logMessage(logCategory, ::getCredentialBeforeCallMessage)
            val credentialManager = CredentialManager.create(activity)
            // Suspends until the user picks an account or the request fails, with the activity
            // hosting the system sheet. Filtering by authorized accounts is on, so only accounts
            // that signed in before are offered.
            val result = credentialManager.getCredential(activity, getCredentialRequestSignIn)
            Logger.logMessage(logCategory, { credentialResponseMessage(result) })
            if (delayResult) {
                delay(5200L)
            }
            handleCredential(result)
        } catch (e: GetCredentialException) {
            if (delayResult) {
                delay(5200L)
            }
            Logger.logException(logCategory, ::getCredentialFailureMessage, e)
            // Only NoCredentialException, meaning no usable account, falls through to signUp;
            // cancellation and every other failure return the error as is.
            when (e) {
                is NoCredentialException -> {
                    // sign up with google
                    signUp(activity)
                }
                else -> {
                    ErrorResult(e)
                }
            }
        }
    }

    /**
     * Will be called only if signIn fails.
     * Handles sign up with google
     * returns response of the sign up with google.
     * @see signIn
     */
    private suspend fun signUp(activity: Activity): Result{
        Logger.logMessage(logCategory, ::signUpStartMessage)
        val signUpWithGoogleOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(AppConstants.serverClientId)
            .build()

        // setting google request option
        val getCredentialRequestSignUp = GetCredentialRequest.Builder()
            .addCredentialOption(signUpWithGoogleOption)
            .build()
        // A NoCredentialException here is not retried; every GetCredentialException becomes an
        // ErrorResult, so signIn and signUp never call each other in a loop.
        return try{
            val credentialManager = CredentialManager.create(activity)
            val result = credentialManager.getCredential(activity, getCredentialRequestSignUp)
            Logger.logMessage(logCategory, { credentialResultMessage(result) })
            handleCredential(result)
        }catch (e: GetCredentialException){
            Logger.logException(logCategory, ::credentialExceptionMessage, e)
            ErrorResult(e)
        }
    }

    // result types of this sign in class.
    sealed class Result
    // login successful and we have received a code.
    data class CodeResult(
        val code: String,
        val type: CodeType,
        val email: String?,
        val displayName: String?,
        val profilePictureUrl: String?
    ) : Result()
    // any other case.
    data class ErrorResult(
        val error: Throwable? = null,
        val googleErrorCode: Int? = null
    ) : Result()

    /**
     * handleCredential only ever produces GoogleToken.
     */
    enum class CodeType(val value: String) {
        AuthCode("authorization_code"), IdToken("id_token"), GoogleToken("google_token")
    }

    /**
     * Messages are built by functions so Logger receives a function reference or lambda rather
     * than a ready string.
     */
    companion object {

        private val logCategory = LogCategory.LOGIN


        private fun publicKeyCredentialMessage(): String {
            return "PublicKeyCredential"
        }

        private fun passwordCredentialMessage(): String {
            return "PasswordCredential"
        }

        private fun idMessage(googleIdTokenCredential: GoogleIdTokenCredential): String {
            return "googleIdTokenCredential id  ${googleIdTokenCredential.id}"
        }

        private fun idTokenMessage(): String {
            // Fixed text, so the token value never reaches the log.
            return "googleIdTokenCredential  idToken [redacted]"
        }
        private fun profilePictureUriMessage(googleIdTokenCredential: GoogleIdTokenCredential): String {
            return "googleIdTokenCredential.profilePictureUri ${googleIdTokenCredential.profilePictureUri}"
        }

        private fun invalidIdTokenResponseMessage(): String {
            return "Received an invalid google id token response"
        }

        private fun unknownCredentialMessage(): String {
            return "Unexpected type of credential"
        }

        private fun unknownCredentialTypeMessage(): String {
            return "Unexpected type of credential"
        }

        private fun signInStartMessage(): String {
            return "start signIn "
        }

        private fun getCredentialBeforeCallMessage(): String {
            return "CredentialManager getCredential before called"
        }

        private fun credentialResponseMessage(result: GetCredentialResponse): String {
            return "CredentialManager result $result"
        }

        private fun getCredentialFailureMessage(): String {
            return "GetCredentialException"
        }

        private fun signUpStartMessage(): String {
            return "start signUp "
        }

        private fun credentialResultMessage(result: GetCredentialResponse): String {
            return "CredentialManager result $result"
        }

        private fun credentialExceptionMessage(): String {
            return "GetCredentialException"
        }
    }
}
