/*
 * Room DAO for the wrong_match table. It offers insert, delete and read-all queries, plus
 * groupByUri, which resolves each row to a contact Uri. Each method is annotated @WorkerThread.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.dormezo.db.wrong_matches.WrongMatchesDTO

@Dao
abstract class WrongMatchesDao {

    @WorkerThread
    fun groupByUri(context: Context): HashMap<Uri, HashSet<WrongMatchesDTO>> {
        val map = HashMap<Uri, HashSet<WrongMatchesDTO>>()
        // Rows whose contact lookup returns null are dropped, and rows resolving to the same Uri
        // share one set. For example, three rows with two on one contact and one unresolved give
        // one entry holding two.
        getAll().forEach { dto ->
            ContactUriLookup.lookupContactUri(
                context = context,
                contactKey = dto.contactKey,
                contactId = dto.contactId
            )?.let { uri ->
                val set = map[uri] ?: HashSet<WrongMatchesDTO>().also { map[uri] = it }
                set.add(dto)
            }
        }
        return map
    }

    @WorkerThread
    @Query("SELECT * FROM wrong_match")
    abstract fun getAll(): List<WrongMatchesDTO>

    @WorkerThread
    @Insert
    abstract fun insert(item: WrongMatchesDTO): Long

    @WorkerThread
    @Insert
    abstract fun insertAll(items: Collection<WrongMatchesDTO>): Array<Long>

    @WorkerThread
    @Delete
    abstract fun delete(item: WrongMatchesDTO)
}
