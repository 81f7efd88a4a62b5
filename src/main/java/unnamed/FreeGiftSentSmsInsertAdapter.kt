/*
 * Gives Room the SQL and the parameter binding that FreeGiftSentSmsDao.insertAll uses to write one
 * FreeGiftSentSmsDTO row.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.dormezo.db.free_gift_sent_sms.FreeGiftSentSmsDTO

class FreeGiftSentSmsInsertAdapter : EntityInsertAdapter<FreeGiftSentSmsDTO>() {
    override fun createQuery(): String {
        // nullif(?, 0) turns an id of 0 into NULL, which lets an integer key take a generated
        // value. OR ABORT stops the statement when a constraint conflict occurs.
        return "INSERT OR ABORT INTO `free_gift_sent_sms` (`_id`,`phone_number`) VALUES (nullif(?, 0),?)"
    }

    override fun bind(statement: SQLiteStatement, entity: FreeGiftSentSmsDTO) {
        // Binding indices start at 1 and follow the column order in createQuery.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.phoneNumber)
    }

}
