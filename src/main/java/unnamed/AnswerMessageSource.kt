package unnamed

/**
 * The stored quick replies for declining a call with a message.
 */
interface AnswerMessageSource {
    suspend fun getAnswerMessages(): List<AnswerMessage>
}
