package unnamed

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import me.sync.phone_call_recording_library.domain.entity.CallRecordConfig

class CallRecordRepositoryImpl(
    private val localDataSource: CallRecordDao2
) : CallRecordsRepository {

    override fun saveCallRecord(callRecord: CallRecord2): Single<Long> {
        return localDataSource.insertWithConfigAsync(
            callRecord.toCallRecordDtoWithConfig()
        )
    }

    /**
     * This only queries the DAO for the records to drop when keeping recordsCountToStay. Nothing
     * is deleted here.
     */
    override fun trimRecords(recordsCountToStay: Int): Single<List<CallRecord2>> {
        return localDataSource.selectRecordsToDeleteAsync(recordsCountToStay)
            .map { mapCallRecordDtos(it) }
    }

    private fun mapCallRecordDtos(
        callRecordDtos: List<CallRecordDto>
    ): List<CallRecord2> {
        return callRecordDtos.map { it.toCallRecord() }
    }

    override fun deleteRecordById(callRecordId: Long): Completable {
        return localDataSource.deleteCallRecordAsync(callRecordId)
    }

    /**
     * Each record becomes a DTO with a null config id, and all of them go to the DAO in one call.
     */
    override fun deleteRecords(callRecords: Collection<CallRecord2>): Completable {
        return callRecords
            .asSequence()
            .map { it.toCallRecordDto() }
            .toList()
            .let { localDataSource.deleteCallRecordsAsync(it) }
    }

    override fun observeRecords(maxCount: Int): Observable<List<CallRecord2>> {
        // A maxCount of zero or less means no limit: every record is observed with its config.
        val observable = if (maxCount <= 0) {
            localDataSource.observeCallRecordsWithConfig()
        } else {
            localDataSource.observeRecentCallRecords(maxCount)
        }

        return observable.map { mapCallRecordsWithConfig(it) }
    }

    fun updateCallRecordConfigStatus(callRecordConfigId: Long, success: Boolean): Completable {
        return localDataSource.updateReportStateAsync(callRecordConfigId, success)
    }

    /**
     * Nothing is inserted here. It looks up a stored config matching all four fields. If the
     * lookup fails for any reason, the passed config is returned unchanged, so the Single never
     * errors.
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
        callRecordDtos: List<CallRecordWithConfigDto>
    ): List<CallRecord2> {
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

    private fun CallRecord2.toCallRecordDto(): CallRecordDto {
        return CallRecordDto(
            id,
            phoneNumber,
            duration,
            filePath,
            date,
            callType.type,
            null
        )
    }

    private fun CallRecord2.toCallRecordDtoWithConfig(): CallRecordWithConfigDto {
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

        // The record's config id mirrors configDto.id, which is null when the record has no
        // config. setConfig attaches the same DTO.
        return CallRecordWithConfigDto(
            CallRecordDto(
                id,
                phoneNumber,
                duration,
                filePath,
                date,
                callType.type,
                configDto?.id
            )
        ).apply {
            setConfig(configDto)
        }
    }

    private fun CallRecordWithConfigDto.toCallRecordWithConfig(): CallRecord2 {
        val callRecordDto = this.callRecordDto
        val configDto = this.config

        return CallRecord2(
            callRecordDto.id,
            callRecordDto.phoneNumber,
            callRecordDto.duration,
            callRecordDto.filePath,
            callRecordDto.date,
            MessageDirection.fromValue(callRecordDto.type),
            configDto?.toCallRecordConfig()
        )
    }

    private fun CallRecordDto.toCallRecord(): CallRecord2 {
        return CallRecord2(
            id,
            phoneNumber,
            duration,
            filePath,
            date,
            MessageDirection.fromValue(type)
        )
    }
}
