package unnamed

sealed interface TokenAuthState {
    data object Idle : TokenAuthState
    data object Requesting : TokenAuthState
    /**
     * Only the success state carries a token; the others hold no data.
     */
    data class Success(val token: String) : TokenAuthState
    data object Failed : TokenAuthState
}
