/*
 * Returns the answer messages from the injected AnswerMessageSource; the Unit input is ignored and
 * nothing is cached.
 */
package unnamed

import android.annotation.SuppressLint

import javax.inject.Inject

class GetAnswerMessagesUseCase
@Inject
constructor(val repository: AnswerMessageSource) : AsyncExecutor<Unit, List<AnswerMessage>> {

    @SuppressLint("MissingPermission")
    override suspend fun execute(input: Unit): List<AnswerMessage> {
        return repository.getAnswerMessages()
    }

}
