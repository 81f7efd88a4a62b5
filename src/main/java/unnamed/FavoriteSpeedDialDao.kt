/*
 * Room data access for favorite_speed_dial rows, kept in an `order` column that getAll sorts
 * ascending. appendFavorite reads the current maximum order and inserts after it inside one
 * transaction, so both steps see the same table state.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.dormezo.db.favorites_speed_dial.FavoriteSpeedDialDTO

@Dao
public abstract class FavoriteSpeedDialDao {

    /**
     * REPLACE swaps out any row whose key conflicts, while insert below uses Room's default ABORT
     * and throws instead.
     */
    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract fun insertAll(items: Collection<FavoriteSpeedDialDTO>): Array<out Long>

    @WorkerThread
    @Insert
    public abstract fun insert(item: FavoriteSpeedDialDTO): Long

    @WorkerThread
    @Transaction
    public open fun appendFavorite(item: FavoriteSpeedDialDTO): Long {
        // Rows with orders 0, 1 and 4 give the new item order 5, which places it last in getAll.
        item.order = getMaxOrder() + 1
        return insert(item)
    }

    @WorkerThread
    @Query("SELECT * FROM favorite_speed_dial WHERE contact_key = :contactKey LIMIT 1")
    public abstract fun getByContactKey(contactKey: String): FavoriteSpeedDialDTO?

    @WorkerThread
    @Query("SELECT * FROM favorite_speed_dial ORDER BY `order` ASC")
    public abstract fun getAll(): List<FavoriteSpeedDialDTO>

    @WorkerThread
    @Query("SELECT MAX(`order`) FROM favorite_speed_dial")
    public abstract fun getMaxOrder(): Int

    @WorkerThread
    @Query("DELETE FROM favorite_speed_dial")
    public abstract fun deleteAll(): Int

    @WorkerThread
    @Query("DELETE FROM favorite_speed_dial WHERE _id IN(:ids)")
    public abstract fun deleteByIds(ids: LongArray)

    @WorkerThread
    @Update
    public abstract fun updateOne(item: FavoriteSpeedDialDTO): Int

    /**
     * IGNORE skips rows whose update would break a constraint, so the returned count can be below
     * items.size.
     */
    @WorkerThread
    @Update(onConflict = OnConflictStrategy.IGNORE)
    public abstract fun updateAll(items: Collection<FavoriteSpeedDialDTO>): Int

}
