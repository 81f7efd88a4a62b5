/*
 * Deletes a blocked_range row whose pattern matches the entity's pattern, the only bound
 * parameter, so the entity's placement plays no part in matching.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

/**
 * DeleteAdapter for [BlockedRangeEntity]
 *
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class BlockedRangeDeleteAdapter : EntityDeleteOrUpdateAdapter<BlockedRangeEntity>() {
  protected override fun createQuery(): String = "DELETE FROM `blocked_range` WHERE `pattern` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: BlockedRangeEntity) {
    statement.bindText(1, entity.pattern)
  }
}
