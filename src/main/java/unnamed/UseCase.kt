package unnamed

/**
 * A call-handling action run for one phone number.
 */
interface UseCase {
    data class Input(val phoneNumber: String)

    suspend fun execute(input: Input)
}
