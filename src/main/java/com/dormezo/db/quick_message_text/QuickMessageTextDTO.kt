/*
 * Room entity for one quick message row: a type, a sort order, stored text and an optional preset
 * name. getDisplayMessage picks the text to show, preferring the stored message and otherwise
 * looking up the QuickMessagePreset named by presetName and loading its string resource through
 * the Context. The Parcelable methods write and read the five fields in one fixed order: id, type,
 * order, message, presetName.
 */
package com.dormezo.db.quick_message_text

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.dormezo.activities.after_call.QuickMessagePreset

import kotlin.jvm.JvmField

@Entity(tableName = QuickMessageTextDTO.TABLE_NAME)
data class QuickMessageTextDTO(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = COLUMN_ID)     var id: Long,
    @ColumnInfo(name = COLUMN_TYPE)                                               val type: Int,
    @ColumnInfo(name = COLUMN_ORDER)                                              var order: Int,
    @ColumnInfo(name = COLUMN_MESSAGE)                                            var message: String,
    @ColumnInfo(name = COLUMN_PRESET_NAME)                                         val presetName: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: an empty message with presetName set to an existing preset's name returns that
     * preset's localized string. If no constant has that name, valueOf throws, the exception is
     * swallowed and the empty message is returned.
     */
    fun getDisplayMessage(context: Context): String {
        // A stored message takes precedence over the preset's text
        if (message.isNotEmpty()) {
            return message
        }
        // Get message from preset if preset exists
        presetName?.let { presetName ->
            try {
                val preset = QuickMessagePreset.valueOf(presetName)
                return context.getString(preset.stringResId)
            } catch (ignore: Exception) {
            }
        }
        // Fallback to stored message
        return message
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(type)
        parcel.writeInt(order)
        parcel.writeString(message)
        parcel.writeString(presetName)
    }

    companion object {
        const val TABLE_NAME = "quick_message_text"

        const val COLUMN_ID = "_id"
        const val COLUMN_TYPE = "type"
        /**
         * order is an SQL keyword, so hand-written queries must quote this column name.
         */
        const val COLUMN_ORDER = "order"
        const val COLUMN_MESSAGE = "message"
        const val COLUMN_PRESET_NAME = "presetName"

        @JvmField
        val CREATOR: Parcelable.Creator<QuickMessageTextDTO> = object : Parcelable.Creator<QuickMessageTextDTO> {
            override fun createFromParcel(parcel: Parcel): QuickMessageTextDTO {
                // presetName is read without !! because it is nullable, while message is asserted
                // non-null.
                return QuickMessageTextDTO(parcel.readLong(), parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString())
            }

            override fun newArray(size: Int): Array<QuickMessageTextDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
