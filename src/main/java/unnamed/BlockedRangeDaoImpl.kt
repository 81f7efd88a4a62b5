/*
 * Reads and prepares writes for the blocked_range table, storing each BlockedRangeEntity as a
 * pattern string plus a placement string. The private converters map SegmentPosition to and from
 * its exact name, so the two must stay in step. getAll runs a read-only query outside a
 * transaction and builds entities row by row. The insert and delete adapters hold the upsert and
 * delete-by-pattern statements.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class BlockedRangeDaoImpl(
    private val __db: RoomDatabase,
) : BlockedRangeDao {
    private val __insertAdapter: EntityInsertAdapter<BlockedRangeEntity>
    private val __deleteAdapter: EntityDeleteOrUpdateAdapter<BlockedRangeEntity>

    init {
        // OR REPLACE makes a row that conflicts on a unique key overwrite the old row instead of
        // failing the insert.
        this.__insertAdapter = object : EntityInsertAdapter<BlockedRangeEntity>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `blocked_range` (`pattern`,`placement`) VALUES (?,?)"
            protected override fun bind(statement: SQLiteStatement, entity: BlockedRangeEntity) {
                statement.bindText(1, entity.pattern)
                statement.bindText(2, entity.placement.placementToString())
            }
        }
        this.__deleteAdapter = BlockedRangeDeleteAdapter()
    }

    override suspend fun getAll(): List<BlockedRangeEntity> {
        val _sql: String = "SELECT * FROM blocked_range"
        // The arguments request a read-only connection without a transaction.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Indexes are resolved once, before stepping through rows; a missing column
                // throws.
                val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
                val _columnIndexOfPlacement: Int = getColumnIndexOrThrow(_stmt, "placement")
                val _result: MutableList<BlockedRangeEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpPattern: String
                    _tmpPattern = _stmt.getText(_columnIndexOfPattern)
                    val _tmpPlacement: SegmentPosition
                    // Unknown placement text throws and aborts the whole read, not just this row.
                    _tmpPlacement = _stmt.getText(_columnIndexOfPlacement).stringToPlacement()
                    _result.add(BlockedRangeEntity(_tmpPattern, _tmpPlacement))
                }
                _result
            } finally {
                // Runs even when a conversion throws, so the statement is released on every path.
                _stmt.close()
            }
        }
    }

    private fun SegmentPosition.placementToString(): String = when (this) {
        SegmentPosition.Start -> "Start"
        SegmentPosition.Middle -> "Middle"
        SegmentPosition.End -> "End"
    }

    private fun String.stringToPlacement(): SegmentPosition = when (this) {
        "Start" -> SegmentPosition.Start
        "Middle" -> SegmentPosition.Middle
        "End" -> SegmentPosition.End
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + this)
    }

    public companion object {
        /**
         * Empty because placement conversion is done by the private functions rather than by a
         * registered converter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
