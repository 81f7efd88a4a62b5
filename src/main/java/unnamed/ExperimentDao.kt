/*
 * Room DAO over the experiments table. updateExperiments inserts or replaces the given experiments
 * and then deletes experiments by experiment id, all in one transaction. Other deletes work by row
 * id or by experiment level, and getAll reads every row.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dormezo.ab_testing.dormezo_server.ExperimentsManager

@Dao
abstract class ExperimentDao {

    @WorkerThread
    @Transaction
    open fun updateExperiments(experimentsToAddOrUpdateIntoDb: ArrayList<Experiment>, experimentsIdsToDelete: HashSet<String>) {
        // Deletion is nested inside this check, so a call with no experiments to add deletes
        // nothing, even when ids are given.
        if (experimentsToAddOrUpdateIntoDb.isNotEmpty()) {
            // add all experiments to db
            insertAll(experimentsToAddOrUpdateIntoDb)

            if (experimentsIdsToDelete.isNotEmpty()) {
                // delete the given experiments
                deleteByExperimentIds(experimentsIdsToDelete)
            }

        }
    }

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertAll(items: Collection<Experiment>): Array<out Long>

    @WorkerThread
    @Query("DELETE FROM experiments WHERE _id IN(:dbIds)")
    abstract fun deleteByDbIds(dbIds: Collection<Long>)

    @WorkerThread
    @Query("DELETE FROM experiments where experimentId IN(:experimentIds)")
    protected abstract fun deleteByExperimentIds(experimentIds: HashSet<String>)

    /**
     * Maps the level enum to its stored typeNumber, the value the experimentLevel column is
     * matched against.
     */
    internal fun deleteByLevel(experimentLevel: ExperimentsManager.ExperimentLevel) {
        deleteByLevelNumber(experimentLevel.typeNumber)
    }

    @WorkerThread
    @Query("DELETE FROM experiments where experimentLevel=:experimentLevelValue")
    protected abstract fun deleteByLevelNumber(experimentLevelValue: Int)

    @WorkerThread
    @Query("SELECT * FROM experiments")
    abstract fun getAll(): List<Experiment>
}
