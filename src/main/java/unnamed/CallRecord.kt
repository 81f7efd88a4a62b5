package unnamed

import me.sync.phone_call_recording_library.domain.entity.CallRecordConfig

/**
 * @param id идентификатор записи
 * @param phoneNumber номер телефона собеседника
 * @param filePath путь к файлу аудиозаписи вызова
 * @param startTime время начала вызова
 * @param duration продолжительность вызова
 * @param callType тип вызова
 */
data class CallRecord(
    val id: Long,
    val phoneNumber: String?,
    val filePath: String,
    val startTime: Long,
    val duration: Long,
    val callType: CallType,
    var config: CallRecordConfig? = null
)
