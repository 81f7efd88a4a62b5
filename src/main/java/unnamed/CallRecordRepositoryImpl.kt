/*
 * Backs the call-record repository with a DAO, converting domain CallRecord and CallRecordConfig
 * values to and from DTOs in both directions. Saving sends a record with its attached config DTO,
 * while reads use the plain DTO or the with-config DTO depending on the query. Call type is stored
 * as its enum name and restored with valueOf. Report state is stored by name and read back through
 * parseOrDefault. Every method hands back the DAO's RxJava Single, Observable or Completable, with
 * at most a mapping step added.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import me.sync.phone_call_recording_library.domain.entity.CallRecordConfig

class CallRecordRepositoryImpl(
    private val localDataSource: CallRecordDao2
) : CallRecordsRepository {

    override fun saveRecord(callRecord: CallRecord): Single<Long> {
        return localDataSource.insertWithConfigAsync(
            callRecord.toCallRecordDtoWithConfig()
        )
    }

    /**
     * Maps the rows the DAO selects for the given count to domain records; this method issues no
     * delete call itself.
     */
    override fun trimRecords(recordsCountToStay: Int): Single<List<CallRecord>> {
        return localDataSource.selectRecordsToDeleteAsync(recordsCountToStay)
            .map { mapCallRecordDtos(it) }
    }

    private fun mapCallRecordDtos(
        callRecordDtos: List<CallRecordDto>
    ): List<CallRecord> {
        return callRecordDtos.map { it.toCallRecord() }
    }

    override fun deleteRecordById(callRecordId: Long): Completable {
        return localDataSource.deleteCallRecordAsync(callRecordId)
    }

    override fun deleteRecords(callRecords: Collection<CallRecord>): Completable {
        // Only the ids are used from the converted DTOs. An empty collection passes an empty id
        // list to the DAO.
        return callRecords
            .asSequence()
            .map { it.toCallRecordDto() }
            .toList()
            .let { dtos -> localDataSource.deleteCallRecordsByIdsAsync(dtos.map { it.id }) }
    }

    override fun observeRecords(maxCount: Int): Observable<List<CallRecord>> {
        // Zero or a negative maxCount means no limit, so all records with their config are
        // observed. Otherwise the recent query is capped, so 5 becomes
        // observeRecentCallRecords(5).
        val observable = if (maxCount <= 0) {
            localDataSource.observeCallRecordsWithConfig()
        } else {
            localDataSource.observeRecentCallRecords(maxCount)
        }

        return observable.map { mapCallRecordsWithConfig(it) }
    }

    /**
     * Records whether the report for the given config id succeeded. It is not part of the
     * repository interface, so callers need this concrete type.
     */
    fun updateCallRecordConfigStatus(callRecordConfigId: Long, success: Boolean): Completable {
        return localDataSource.updateReportStateAsync(callRecordConfigId, success)
    }

    /**
     * Only queries the DAO: it emits the stored config matching manufacturer, model, SDK and audio
     * source. If the lookup fails with any error, it emits the given config unchanged.
     */
    override fun saveConfig(config: CallRecordConfig): Single<CallRecordConfig> {
        val manufacturer = config.manufacturer
        val model = config.model
        val osSdk = config.osSdk
        val audioSource = config.audioSource

        return localDataSource.findCallRecordConfig(manufacturer, model, osSdk, audioSource)
            .map { it.toCallRecordConfig() }
            .onErrorReturnItem(config)
    }

    override fun deleteRecordsByIds(callRecordIds: List<Long>): Completable {
        return localDataSource.deleteCallRecordsByIdsAsync(callRecordIds)
    }

    private fun mapCallRecordsWithConfig(
        callRecordDtos: List<CallRecordWithConfigDTO>
    ): List<CallRecord> {
        return callRecordDtos.asSequence()
            .map { it.toCallRecordWithConfig() }
            .toMutableList()
    }

    private fun CallRecordConfigDto.toCallRecordConfig(): CallRecordConfig {
        return CallRecordConfig(
            id,
            ReportStatus.parseOrDefault(reportedState),
            manufacturer,
            model,
            osSdk,
            audioSource
        )
    }

    /**
     * Sets configId to null, since the only use here, deleteRecords, needs nothing but the id.
     */
    private fun CallRecord.toCallRecordDto(): CallRecordDto {
        return CallRecordDto(
            id = id,
            phoneNumber = phoneNumber,
            filePath = filePath,
            startTime = startTime,
            duration = duration,
            callType = callType.name,
            configId = null
        )
    }

    /**
     * Copies the config id into configId and also attaches the full config DTO, so the DAO
     * receives both the link and the config row. A record without a config gets null for both.
     */
    private fun CallRecord.toCallRecordDtoWithConfig(): CallRecordWithConfigDTO {
        val configDto = config?.let {
            CallRecordConfigDto(
                it.id,
                it.reportedState.name,
                it.manufacturer,
                it.model,
                it.osSdk,
                it.audioSource
            )
        }

        return CallRecordWithConfigDTO(
            CallRecordDto(
                id = id,
                phoneNumber = phoneNumber,
                filePath = filePath,
                startTime = startTime,
                duration = duration,
                callType = callType.name,
                configId = configDto?.id
            )
        ).apply {
            config = configDto
        }
    }

    /**
     * CallType.valueOf throws IllegalArgumentException if a stored call type string matches no
     * enum name. This fails the whole mapped list.
     */
    private fun CallRecordWithConfigDTO.toCallRecordWithConfig(): CallRecord {
        val callRecordDto = this.callRecordDTO
        val configDto = this.config

        return CallRecord(
            id = callRecordDto.id,
            phoneNumber = callRecordDto.phoneNumber,
            filePath = callRecordDto.filePath,
            startTime = callRecordDto.startTime,
            duration = callRecordDto.duration,
            callType = CallType.valueOf(callRecordDto.callType),
            config = configDto?.toCallRecordConfig()
        )
    }

    /**
     * Passes no config argument, unlike toCallRecordWithConfig. It serves the plain DTOs returned
     * by trimRecords.
     */
    private fun CallRecordDto.toCallRecord(): CallRecord {
        return CallRecord(
            id = id,
            phoneNumber = phoneNumber,
            filePath = filePath,
            startTime = startTime,
            duration = duration,
            callType = CallType.valueOf(callType)
        )
    }
}
