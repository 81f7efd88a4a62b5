package unnamed

/**
 * Blocks the caller of a call shown on the call screen; the host app implements it with its own
 * block list and spam report (AppBlockIncomingCallUseCase).
 */
interface BlockIncomingCallUseCase {
    data class Param(val phoneNumber: String)

    suspend fun execute(input: Param)
}
