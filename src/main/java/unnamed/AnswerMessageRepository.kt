/*
 * Supplies the stored quick-reply answer messages, seeding the table with four localized default
 * strings whenever it is empty. getAnswerMessages calls insertDefaultAnswers before every read, so
 * a first read on an empty table returns the defaults. The Context for the string lookups is read
 * from the injected App2 on each use.
 */
package unnamed

import android.content.Context
import com.bralero.call.master.dial.contacts.R
import java.util.Objects
import javax.inject.Inject

class AnswerMessageRepository @Inject constructor(
    private val app: App2,
    private val answerMessageDao: AnswerMessageDao,
) : AnswerMessageSource {
    override suspend fun getAnswerMessages(): List<AnswerMessage> {
        insertDefaultAnswers()
        // Each stored entity is converted with toWebsite, and the list keeps the order that getAll
        // returns.
        return answerMessageDao.getAll().map {
            it.toWebsite()
        }
    }

    /**
    Inserts default answers into the database if not inserted already
     */
    suspend fun insertDefaultAnswers() {
        // Seeding happens only when the count is exactly zero, so if every message has been
        // deleted, the defaults come back on the next read.
        if (answerMessageDao.count() != 0) return
        answerMessageDao.insertAll(
            buildList {
                // All four entries pass 0L for the first and third arguments and differ only in
                // their string resource.
                add(
                    AnswerMessageEntity(
                        0L, Objects.requireNonNull(context.getString(R.string.answer_message_1)), 0L
                    )
                )
                add(
                    AnswerMessageEntity(
                        0L, Objects.requireNonNull(context.getString(R.string.answer_message_2)), 0L
                    )
                )
                add(
                    AnswerMessageEntity(
                        0L, Objects.requireNonNull(context.getString(R.string.answer_message_3)), 0L
                    )
                )
                add(
                    AnswerMessageEntity(
                        0L, Objects.requireNonNull(context.getString(R.string.answer_message_4)), 0L
                    )
                )
            }
        )
    }

    /**
     * This is read from app on every access rather than stored, so it always reflects app.context
     * at the time of the call.
     */
    private val context: Context
        get() {
            return app.context
        }

    companion object {
        private val TAG: String = AnswerMessageRepository::class.java.simpleName
    }
}
