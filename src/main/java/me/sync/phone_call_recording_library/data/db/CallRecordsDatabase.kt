package me.sync.phone_call_recording_library.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.CallRecordConfigDto
import unnamed.CallRecordDao2
import unnamed.CallRecordDto

/**
 * Room database of the call recordings (tables call_record and call_record_config); the schema is
 * in the generated CallRecordsDatabase_Impl.
 */
@Database(entities = [CallRecordDto::class, CallRecordConfigDto::class], version = 1, exportSchema = false)
abstract class CallRecordsDatabase : RoomDatabase() {

    abstract fun getCallRecordDao(): CallRecordDao2
}
