package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A stored server experiment (table experiments): the experiment's JSON as the server sent it, with
 * its tag, version and level (the ExperimentLevel's typeNumber); one row per experiment id.
 */
@Entity(tableName = "experiments", indices = [Index(value = ["experimentId"], unique = true)])
class Experiment(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val dbId: Long,

    @ColumnInfo(name = "experimentId")
    val experimentId: String,

    @ColumnInfo(name = "experimentJson")
    val experimentJson: String,

    @ColumnInfo(name = "tag")
    val tag: String,

    @ColumnInfo(name = "experimentVersion")
    val experimentVersion: Int,

    @ColumnInfo(name = "experimentLevel")
    val experimentLevel: Int
)
