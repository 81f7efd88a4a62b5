package unnamed

sealed interface AuthState {
    data object Idle : AuthState
    data object Requesting : AuthState
    /**
     * Only the success state carries a token; the others hold no data.
     */
    data class Success(val token: String) : AuthState
    data object Failed : AuthState
}
