/*
 * Room DAO for quick reply texts, grouped by message type and kept in order by an order column.
 * Each type's preset texts are inserted once: insertMissingPresets skips types already recorded in
 * PrefsStore, appends the remaining types' presets after their current highest order, then records
 * every type as done. Custom messages are appended the same way, and reads return a type's rows
 * sorted by order.
 */
package unnamed

import android.content.Context

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.dormezo.activities.after_call.QuickMessagePreset
import com.dormezo.db.quick_message_text.QuickMessageTextDTO

import java.util.EnumSet
import java.util.Objects

@Dao
abstract class QuickMessageDao {

    /**
     * Each type's dbValue is the number stored in the type column.
     */
    enum class MessageType2(val dbValue: Int) {
        MissedIncomingCall(0),
        MissedOutgoingCall(1);

        companion object {
            /**
             * Scans the entries in turn, and an unknown value returns null instead of throwing.
             */
            fun findByDbValue(dbValue: Int): MessageType2? {
                for (type in entries) {
                    if (dbValue == type.dbValue) {
                        return type
                    }
                }
                return null
            }
        }

    }

    @WorkerThread
    @Transaction
    open fun insertMissingPresets(context: Context) {
        val allMessageTypes = EnumSet.allOf(MessageType2::class.java)
        val messageTypesThatGotInitializedWithPresets = PrefsStore.messageTypesThatGotInitializedWithPresets

        // When every type is already recorded, nothing is read or written.
        if (allMessageTypes == messageTypesThatGotInitializedWithPresets) {
            return
        }

        for (messageType in allMessageTypes) {
            if (messageTypesThatGotInitializedWithPresets.contains(messageType)) {
                continue
            }

            // New rows follow the existing ones. With a current maximum of 4, the presets get 5, 6
            // and so on.
            var order = getMaxOrder(messageType.dbValue) + 1

            // insert preset data
            for (preset in QuickMessagePreset.getPresetsByMessageType(messageType)) {
                // The text comes from the preset's string resource, resolved in the given context,
                // and is stored with the preset's name.
                insertMessage(QuickMessageTextDTO(0L, messageType.dbValue, order++, Objects.requireNonNull(context.getString(preset.stringResId)), preset.name))
            }
        }

        // The set is saved only after the loop finishes. If an insert throws, the types stay
        // unrecorded and are tried again on the next call.
        PrefsStore.messageTypesThatGotInitializedWithPresets = allMessageTypes
    }

    @WorkerThread
    @Transaction
    open fun insertCustomMessage(messageType: MessageType2, message: String): QuickMessageTextDTO {
        val order = getMaxOrder(messageType.dbValue) + 1

        val item = QuickMessageTextDTO(0L, messageType.dbValue, order, message, null)
        // The returned row id is written back, so the caller's item can later be updated or
        // deleted by id.
        item.id = insertMessage(item)

        return item
    }

    @WorkerThread
    fun getMessages(messageType: MessageType2): List<QuickMessageTextDTO> = loadMessagesByType(messageType.dbValue)

    @WorkerThread
    fun observeMessages(messageType: MessageType2): LiveData<List<QuickMessageTextDTO>> = observeMessagesByType(messageType.dbValue)

    @WorkerThread
    @Query("DELETE FROM quick_message_text WHERE _id IN(:ids)")
    abstract fun deleteByIds(ids: Collection<Long>)

    @WorkerThread
    @Query("SELECT * FROM quick_message_text WHERE type=:type ORDER BY `order` ASC")
    abstract fun loadMessagesByType(type: Int): List<QuickMessageTextDTO>

    @WorkerThread
    @Query("SELECT * FROM quick_message_text WHERE type=:type ORDER BY `order` ASC")
    abstract fun observeMessagesByType(type: Int): LiveData<List<QuickMessageTextDTO>>

    @WorkerThread
    @Query("SELECT MAX(`order`) FROM quick_message_text WHERE type=:type")
    abstract fun getMaxOrder(type: Int): Int

    @WorkerThread
    @Insert
    abstract fun insertMessage(item: QuickMessageTextDTO): Long

    /**
     * With ABORT, a conflicting update fails with an exception. The result is the number of rows
     * changed.
     */
    @WorkerThread
    @Update(onConflict = OnConflictStrategy.ABORT)
    abstract fun updateMessage(item: QuickMessageTextDTO): Int

    /**
     * With IGNORE, conflicting rows are skipped instead of failing the call, so the returned count
     * can be lower than the number of items.
     */
    @WorkerThread
    @Update(onConflict = OnConflictStrategy.IGNORE)
    abstract fun updateMessages(items: Collection<QuickMessageTextDTO>): Int
}
