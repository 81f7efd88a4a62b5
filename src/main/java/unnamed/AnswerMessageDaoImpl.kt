/*
 * Stores and reads answer message rows in the answer_message table through Room's connection-based
 * API. Writes go through insertAdapter, which builds one upsert statement and binds each entity's
 * id, message and last-use time in turn. Reads prepare raw SQL, step through the rows and close
 * the statement in a finally block. Mutating calls run inside a transaction on a writable
 * connection, while getAll and count use a read-only connection outside a transaction.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class AnswerMessageDaoImpl(
    private val database: RoomDatabase,
) : AnswerMessageDao {
    /**
     * Binds the three entity fields by position into the insert statement below, and serves both
     * the blocking and the suspending insert paths.
     */
    private val insertAdapter: EntityInsertAdapter<AnswerMessageEntity> = AnswerMessageInsertAdapter()

    private val deleteAdapter: EntityDeleteOrUpdateAdapter<AnswerMessageEntity> = AnswerMessageDeleteAdapter()

    override fun insertBlocking(entities: List<AnswerMessageEntity>) {
        // Runs on the calling thread, and because the whole list goes through one transaction, a
        // failure partway rolls back every row of the batch.
        performBlocking(db = this.database, isReadOnly = false, inTransaction = true) { _connection ->
            this.insertAdapter.insert(_connection, entities)
        }
    }

    override suspend fun insertAll(entities: List<AnswerMessageEntity>): Unit = performSuspending(db = this.database, isReadOnly = false, inTransaction = true) { _connection ->
        this.insertAdapter.insert(_connection, entities)
    }

    override fun deleteAll() {
        // Removes every row in one unconditional statement. step() is called once because DELETE
        // yields no result rows, and close runs even if step throws.
        performBlocking(db = this.database, isReadOnly = false, inTransaction = true) { _connection ->
            val _stmtImpl = _connection.prepare("DELETE FROM answer_message")
            try {
                _stmtImpl.step()
            } finally {
                _stmtImpl.close()
            }
        }
    }

    override suspend fun getAll(): List<AnswerMessageEntity> {
        val _sql: String = "SELECT * FROM answer_message"
        return performSuspending(db = this.database, isReadOnly = true, inTransaction = false) { _connection ->
            val _stmtImpl = _connection.prepare(_sql)
            try {
                // Columns are looked up by name once, before the loop, so a missing column throws
                // instead of reading the wrong index.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtImpl, "id")
                val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmtImpl, "message")
                val _columnIndexOfLastUseMillis: Int = getColumnIndexOrThrow(_stmtImpl, "last_use_millis")
                val _result: MutableList<AnswerMessageEntity> = mutableListOf()
                // Each step() advances one row, so an empty table yields an empty list rather than
                // null.
                while (_stmtImpl.step()) {
                    val _item: AnswerMessageEntity
                    val _tmpId: Long
                    _tmpId = _stmtImpl.getLong(_columnIndexOfId)
                    val _tmpMessage: String
                    _tmpMessage = _stmtImpl.getText(_columnIndexOfMessage)
                    val _tmpLastUseMillis: Long
                    _tmpLastUseMillis = _stmtImpl.getLong(_columnIndexOfLastUseMillis)
                    _item = AnswerMessageEntity(_tmpId,_tmpMessage,_tmpLastUseMillis)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmtImpl.close()
            }
        }
    }

    override suspend fun count(): Int {
        val _sql: String = "SELECT count(*) FROM answer_message"
        return performSuspending(db = this.database, isReadOnly = true, inTransaction = false) { _connection ->
            val _stmtImpl = _connection.prepare(_sql)
            try {
                var _result: Int
                // count(*) always returns one row, so the 0 branch only guards a statement that
                // produces none; the 64-bit count is narrowed to Int.
                if (_stmtImpl.step()) {
                    val _tmp: Int
                    _tmp = _stmtImpl.getLong(0).toInt()
                    _result = _tmp
                } else {
                    _result = 0
                }
                _result
            } finally {
                _stmtImpl.close()
            }
        }
    }

    private class AnswerMessageInsertAdapter : EntityInsertAdapter<AnswerMessageEntity>() {
        /**
         * nullif stores an id of 0 as NULL, so SQLite picks the key when id is an integer primary
         * key. OR REPLACE overwrites any row that already holds the same key.
         */
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `answer_message` (`id`,`message`,`last_use_millis`) VALUES (nullif(?, 0),?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: AnswerMessageEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.message)
            statement.bindLong(3, entity.lastUseMillis)
        }
    }

    private class AnswerMessageDeleteAdapter : EntityDeleteOrUpdateAdapter<AnswerMessageEntity>() {
        protected override fun createQuery(): String = "DELETE FROM `answer_message` WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: AnswerMessageEntity) {
            statement.bindLong(1, entity.id)
        }
    }

    public companion object {
        public fun getDependencies(): List<KClass<*>> = emptyList()
    }
}
