/*
 * Wraps one TDLib client as a process-wide singleton that runs the login flow and turns TDLib
 * calls into suspending results. initialize() stores the launch parameters and builds the native
 * client. Authorization updates then arrive in onResult, which maps them onto the observable
 * LoginState flow; when TDLib asks for parameters, a coroutine sends the stored
 * SetTdlibParameters. Requests go through sendRequest, which suspends until TDLib answers and
 * wraps the answer as Result2. setParams must run before init, and the Closed state rebuilds the
 * client unless close() cleared the initialized flag first.
 */
package unnamed

import java.io.Closeable
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.drinkless.tdlib.Client
import org.drinkless.tdlib.TdApi

/**
 * Only getInstance can build it, so one instance per process is both the facade for callers and
 * the update handler passed to Client.create.
 */
class TelegramClient private constructor() : Renderer, Client.ResultHandler, Closeable {
    private val initialized = AtomicBoolean(false)

    private val authState = MutableStateFlow(LoginState.NONE)

    private val connectionState = MutableStateFlow(OperationStatus.NONE)

    val observeConnectionState: MutableStateFlow<OperationStatus> = connectionState

    override val isLoaded: Boolean
        @Synchronized get() = authState.value == LoginState.AUTHENTICATED

    /**
     * The same flow object as authState, so callers see each setAuthState at once and can also
     * write it.
     */
    override val observeState: MutableStateFlow<LoginState> = this.authState

    /**
     * Maps a Command to a TDLib function for execute; a null mapping becomes an Unsupported
     * command failure.
     */
    private val coroutineScope: TdCommandFactory = AuthCommandMapper
    /**
     * Receives only the answer to Close; since log has an empty body, that answer is discarded.
     */
    private val resultHandler: Client.ResultHandler = LoggingResultHandler()

    /**
     * Holds the authorize coroutines. close() and release() cancel only its children, so the scope
     * can still launch after a restart.
     */
    private val jobManager = ManagedScope.createDefault()

    /**
     * Built on first use and bound to this client; fetchItems delegates to it, as fetch does to
     * the user repository below.
     */
    private val authRepositoryLazy = lazy { ContactsRepository(this) }
    val authRepository: RemoteListSource get() = authRepositoryLazy.value
    private val userRepositoryLazy = lazy { UserRepositoryImpl(this) }
    override val delegate : UserFetcher get() = userRepositoryLazy.value

    override suspend fun fetch(user: UserData): Result<LocalFileState> {
        return delegate.fetch(user)
    }


    override suspend fun fetchItems(): Result2<List<UserData>> {
        return authRepository.fetchItems()
    }


    /**
     * Null until setParams; init and authorize throw TdlibParametersMissingException while it is.
     */
    @get:Synchronized
    private var tdlibParameters: TdApi.SetTdlibParameters? = null

    /**
     * Only the getter is synchronized. Null before the first init and during restart; sendRequest
     * then fails at once with ClientNotAttachedException.
     */
    @get:Synchronized
    private var client: Client? = null

    companion object {
        @JvmField
        val MAX_CHUNK: Int = 8

        private val TAG: String = TelegramClient::class.java.simpleName

        /**
         * Written under the companion lock in initialize but read without it through
         * isNativeReady, hence volatile.
         */
        @Volatile
        private var nativeReady: Boolean = false

        // Logging is disabled.
        private fun log(msg: String) {
        }

        private var instance: TelegramClient? = null

        val isNativeReady: Boolean
            get() = nativeReady

        @Synchronized
        fun getInstance(): Renderer {
            // Created under the companion lock, so concurrent first calls still get one instance.
            if (instance == null) {
                instance = TelegramClient()
            }
            return requireNotNull(instance)
        }
        /**
         * Tries to initialize the Telegram client.
         * Returns true on success, false if the native library is missing or initialization failed.
         */
        @Synchronized
        fun initialize(params: LaunchParams): Boolean {
            // A second call after success skips client creation in init, but still stores the new
            // params and returns true.
            return try {
                val client = getInstance()
                client.setParams(params)
                client.init()
                nativeReady = true
                true
            } catch (e: UnsatisfiedLinkError) {
                nativeReady = false
                log("Telegram native library not found: " + e.message)
                false
            } catch (e: Exception) {
                nativeReady = false
                log("Failed to initialize Telegram: " + e.message)
                false
            }
        }
    }

    private class LoggingResultHandler : Client.ResultHandler {
        override fun onResult(obj: TdApi.Object) {
            log(obj.toString())
        }
    }

    /**
     * Jobs are cancelled first, so pending launches do not send after Close. The flag is cleared
     * before Close is sent, so the Closed state it brings does not restart the client. The answer
     * to Close goes to the logging handler, not to onResult.
     */
    @Synchronized
    override fun close() {
        jobManager.coroutineContext.cancelChildren()

        initialized.set(false)
        if (client != null) {
            client!!.send(TdApi.Close(), resultHandler)
        }
    }

    fun setAuthState(new: LoginState) {
        log("AuthState changed on $new")
        // MutableStateFlow accepts writes from any thread, including TDLib's callback thread; an
        // equal value emits nothing to collectors.
        authState.value = new
    }

    /**
     * Closing changes nothing; the later Closed state restarts the client, unless close() asked
     * for it. Unknown states leave authState unchanged.
     */
    fun handleAuthorizationState(authorizationState: TdApi.AuthorizationState) {
        when (authorizationState.constructor) {
            TdApi.AuthorizationStateClosed.CONSTRUCTOR -> {
                log("onResult: AuthorizationState = AuthorizationStateClosed")
                // Example: if TDLib closes on its own, initialized is still true and a new client
                // is built; after close() the flag is false and nothing happens.
                if (initialized.get()) restart()
            }
            TdApi.AuthorizationStateWaitTdlibParameters.CONSTRUCTOR -> {
                log("onResult: AuthorizationState = AuthorizationStateWaitTdlibParameters")
                authorize()
            }
            TdApi.AuthorizationStateClosing.CONSTRUCTOR -> {
                log("onResult: AuthorizationState = AuthorizationStateClosing")
            }
            TdApi.AuthorizationStateReady.CONSTRUCTOR -> {
                log("onResult: AuthorizationState = AuthorizationStateReady")
                setAuthState(LoginState.AUTHENTICATED)
            }
            TdApi.AuthorizationStateLoggingOut.CONSTRUCTOR -> {
                log("onResult: AuthorizationState = AuthorizationStateLoggingOut")
                setAuthState(LoginState.UNAUTHENTICATED)
            }
            TdApi.AuthorizationStateWaitPhoneNumber.CONSTRUCTOR -> {
                log("onResult: AuthorizationState = AuthorizationStateWaitPhoneNumber")
                setAuthState(LoginState.WAIT_FOR_NUMBER)
            }
            TdApi.AuthorizationStateWaitEmailAddress.CONSTRUCTOR -> {
                log("onResult: AuthorizationState = AuthorizationStateWaitEmailAddress")
                setAuthState(LoginState.WAIT_EMAIL_ADDRESS)
            }
            TdApi.AuthorizationStateWaitEmailCode.CONSTRUCTOR -> {
                log("onResult: AuthorizationState = AuthorizationStateWaitEmailCode")
                setAuthState(LoginState.WAIT_EMAIL_CODE)
            }
            TdApi.AuthorizationStateWaitCode.CONSTRUCTOR -> {
                log("onResult: AuthorizationState = AuthorizationStateWaitCode")
                log("onResult: AuthorizationState. AuthorizationStateWaitCode = $authorizationState")
                setAuthState(LoginState.WAIT_FOR_CODE)
            }
            TdApi.AuthorizationStateWaitPassword.CONSTRUCTOR -> {
                log("onResult: AuthorizationState = AuthorizationStateWaitPassword")
                setAuthState(LoginState.WAIT_FOR_PASSWORD)
            }
            TdApi.AuthorizationStateWaitRegistration.CONSTRUCTOR -> {
                log("onResult: AuthorizationState = AuthorizationStateWaitRegistration")
                setAuthState(LoginState.WAIT_REGISTRATION)
            }
            TdApi.AuthorizationStateWaitOtherDeviceConfirmation.CONSTRUCTOR -> {
                log("onResult: AuthorizationState = AuthorizationStateWaitOtherDeviceConfirmation")
                setAuthState(LoginState.WAIT_CONFIRM_ON_OTHER_DEVICE)
            }
            else -> {
                authorizationState.toString()
            }

        }
    }

    @Synchronized
    override fun init() {
        // The flag is set only once a client is built, so a failed attempt can be tried again.
        // restart() clears it to let a new client be built.
        if (initialized.get()) {
            log("TelegramClient - init: skip")
            return
        }

        if (tdlibParameters == null) {
            throw TdlibParametersMissingException
        }

        // This object is the updates handler, so onResult runs on TDLib's own thread.
        val newClient = Client.create(this, null, null)
        // Both answers also reach onResult, which ignores anything but UpdateAuthorizationState,
        // so login progress comes from the state updates.
        newClient.send(TdApi.SetLogVerbosityLevel(1), this)
        newClient.send(TdApi.GetAuthorizationState(), this)

        // The client is assigned after the sends and the flag last, so an exception from
        // Client.create leaves no half-built client and init can be retried.
        client = newClient
        initialized.set(true)
    }

    override suspend fun execute(command: Command): Result2<TdApi.Object> {
        val function = coroutineScope.buildFunction(command)
            ?: return Result2.failure(AuthError("Unsupported command: $command"))
        return sendRequest(function)
    }

    fun restart() {
        // The old client is dropped without being closed; the new client's WaitTdlibParameters
        // state makes authorize resend the stored parameters.
        client = null
        initialized.set(false)
        init()
    }

    suspend fun sendLaunch(function: TdApi.Function<out TdApi.Object>) {
        val res = sendRequest<TdApi.Object>(function)
        // The result is only passed to log, so a failed SetTdlibParameters is not reported to
        // anyone; progress shows only in later state updates.
        log("DEBUG: sendLaunch: $res :: ${res.getOrNull()}")
    }

    @Synchronized
    override fun release() {
        jobManager.coroutineContext.cancelChildren()
        if (client != null) {
            // Pending authorize launches are cancelled first. The answer to LogOut reaches
            // onResult and is ignored; the LoggingOut update sets UNAUTHENTICATED.
            client!!.send(TdApi.LogOut(), this)
        }
    }

    override suspend fun <T: TdApi.Object> sendRequest(function: TdApi.Function<out TdApi.Object>) : Result2<T> {
        return suspendCoroutine { coroutine ->
            val handler = Client.ResultHandler { obj: TdApi.Object? ->
                val result = when(obj){
                    is TdApi.Error ->{
                        log("[${coroutine.hashCode()}][${function}] Answer received. Status: Error - ${obj.code} :: ${obj.message}")
                        // If the error message is null, requireNonNull throws inside the handler
                        // before resume; TDLib then passes the exception to exceptionHandler,
                        // which resumes with a failure.
                        Result2.failure(AuthError(Objects.requireNonNull<String>(obj.message)))
                    }
                    null -> {
                        log("[${coroutine.hashCode()}][${function}] Answer received. Status: Error - Unexpected result (${obj})")
                        Result2.failure(UnexpectedResultError(obj))
                    }
                    else -> {
                        log("[${coroutine.hashCode()}][${function}] Answer received. Status: Success")
                        // The cast is unchecked under erasure: T must match what the function
                        // answers, or a mismatch shows up only where the caller uses the value.
                        Result2.success(obj as T)
                    }
                }

                coroutine.resume(result)
            }

            val exceptionHandler = Client.ExceptionHandler { exception: Throwable ->
                log("[${coroutine.hashCode()}][${function}] Error: ${exception}")
                coroutine.resume(Result2.failure(AuthError(exception.message ?: "Unknown error")))
            }

            log("[${coroutine.hashCode()}][${function}] Handling command")

            // Resuming inside the suspendCoroutine block is allowed; the caller gets the failure
            // without suspending.
            if (client == null) {
                val error = ClientNotAttachedException
                log("[${coroutine.hashCode()}][${function}] Error: ${error}"); coroutine.resume(Result2.failure(error))
            } else {
                client?.send(function, handler, exceptionHandler)
                log("[${coroutine.hashCode()}][${function}] Request sent")
            }
        }
    }

    override fun onResult(data: TdApi.Object) {
        when (data.constructor) {
            TdApi.UpdateAuthorizationState.CONSTRUCTOR -> {
                handleAuthorizationState((data as TdApi.UpdateAuthorizationState).authorizationState)
            }
        else -> return
        }
    }

    @Synchronized
    override fun setParams(params: LaunchParams) {
        // Converted once; authorize sends this stored request, now and after every restart.
        tdlibParameters = params.toTdlibParameters()
    }

    fun authorize() {
        log("authorize: send launch params")

        // Read before launching, so a missing value throws on the calling thread, not inside the
        // coroutine.
        val params = tdlibParameters ?: throw TdlibParametersMissingException
        // Launched in jobManager so close() and release() can cancel it before it sends.
        jobManager.launch {
            sendLaunch(params)
        }
    }
}
