/*
 * Implements the abstract experiment DAO over a Room database, mapping Experiment objects to rows
 * of the experiments table. Every operation runs through performBlocking on the stored database,
 * with writes inside a transaction and getAll read-only outside one. Each prepared statement is
 * closed in a finally block, so a failed bind or step does not leak it. Inserts go through one
 * reusable insert adapter, and updateExperiments runs the superclass implementation inside a
 * single write transaction.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class ExperimentDaoImpl(
    database: RoomDatabase,
) : ExperimentDao() {
    private val __db: RoomDatabase = database

    /**
     * Binds Experiment fields to the six placeholders in column order. nullif(?, 0) turns a dbId
     * of 0 into NULL, so SQLite assigns a fresh _id, while an existing nonzero dbId has its whole
     * row replaced; for example, dbId 0 inserts a new row and dbId 7 overwrites row 7.
     */
    private val __insertAdapterOfExperiment: EntityInsertAdapter<Experiment> =
        object : EntityInsertAdapter<Experiment>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `experiments` (`_id`,`experimentId`,`experimentJson`,`tag`,`experimentVersion`,`experimentLevel`) VALUES (nullif(?, 0),?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: Experiment) {
                statement.bindLong(1, entity.dbId)
                statement.bindText(2, entity.experimentId)
                statement.bindText(3, entity.experimentJson)
                statement.bindText(4, entity.tag)
                // Version and level are Ints widened to Long for binding; getAll narrows them back
                // with toInt().
                statement.bindLong(5, entity.experimentVersion.toLong())
                statement.bindLong(6, entity.experimentLevel.toLong())
            }
        }

    /**
     * performBlocking(db, false, true) opens a writable transaction, so all work done by the
     * superclass implementation commits or rolls back together; the connection parameter is not
     * used here.
     */
    public override fun updateExperiments(experimentsToAddOrUpdateIntoDb: ArrayList<Experiment>, experimentsIdsToDelete: HashSet<String>): Unit = performBlocking(__db, false, true) { _connection ->
        super@ExperimentDaoImpl.updateExperiments(experimentsToAddOrUpdateIntoDb, experimentsIdsToDelete)
    }

    public override fun deleteByDbIds(dbIds: Collection<Long>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM experiments WHERE _id IN(")
        val _inputSize: Int = dbIds.size
        // Adds one placeholder per id, so three ids produce IN(?,?,?); the loop below must bind
        // exactly _inputSize values.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Arguments are 1-based, and the iteration order does not matter because IN only
                // tests membership.
                for (_item: Long in dbIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
              } finally {
                _stmt.close()
            }
        }
    }

    public override fun deleteByExperimentIds(experimentIds: HashSet<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM experiments where experimentId IN(")
        val _inputSize: Int = experimentIds.size
        // Uses the same placeholder scheme as deleteByDbIds, but matches the text experimentId
        // instead of the numeric _id.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in experimentIds) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
              } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes every row at the given level in one write transaction.
     */
    public override fun deleteByLevelNumber(experimentLevelValue: Int) {
        val _sql: String = "DELETE FROM experiments where experimentLevel=?"
        return performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, experimentLevelValue.toLong())
                _stmt.step()
              } finally {
                _stmt.close()
            }
        }
    }

    public override fun getAll(): List<Experiment> {
        val _sql: String = "SELECT * FROM experiments"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column indices are resolved by name once, before the loop, so the column order
                // of SELECT * does not matter; a missing column throws instead of reading the
                // wrong field.
                val _columnIndexOfDbId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _columnIndexOfExperimentId: Int = getColumnIndexOrThrow(_stmt,
                    "experimentId")
                val _columnIndexOfExperimentJson: Int = getColumnIndexOrThrow(_stmt,
                    "experimentJson")
                val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
                val _columnIndexOfExperimentVersion: Int = getColumnIndexOrThrow(_stmt,
                    "experimentVersion")
                val _columnIndexOfExperimentLevel: Int = getColumnIndexOrThrow(_stmt,
                    "experimentLevel")
                val _result: MutableList<Experiment> = mutableListOf()
                // step() moves to the next row and returns false after the last one, so an empty
                // table yields an empty list.
                while (_stmt.step()) {
                    val _item: Experiment
                    val _tmpDbId: Long
                    _tmpDbId = _stmt.getLong(_columnIndexOfDbId)
                    val _tmpExperimentId: String
                    _tmpExperimentId = _stmt.getText(_columnIndexOfExperimentId)
                    val _tmpExperimentJson: String
                    _tmpExperimentJson = _stmt.getText(_columnIndexOfExperimentJson)
                    val _tmpTag: String
                    _tmpTag = _stmt.getText(_columnIndexOfTag)
                    val _tmpExperimentVersion: Int
                    _tmpExperimentVersion = _stmt.getLong(_columnIndexOfExperimentVersion).toInt()
                    val _tmpExperimentLevel: Int
                    _tmpExperimentLevel = _stmt.getLong(_columnIndexOfExperimentLevel).toInt()
                    _item =
                        Experiment(_tmpDbId,_tmpExperimentId,_tmpExperimentJson,_tmpTag,_tmpExperimentVersion,_tmpExperimentLevel)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Inserts each item through the REPLACE adapter in one write transaction and returns the
     * resulting row ids as a boxed array, one per item in iteration order.
     */
    public override fun insertAll(items: Collection<Experiment>): Array<out Long> = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfExperiment.insertAndReturnIdsArrayBox(_connection, items)
    }

    public companion object {
        /**
         * Returns an empty list because every Experiment field maps directly to a plain text or
         * integer column.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
