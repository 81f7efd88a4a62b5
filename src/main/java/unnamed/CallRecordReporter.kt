/*
 * Records a call-recording outcome in two independent steps. The config's stored status is updated
 * on the IO scheduler as a fire-and-forget subscription. Then a ReportConfigWorker is scheduled
 * with the audio-source preference key, the config and the result.
 */
package unnamed

import android.content.Context

import androidx.annotation.UiThread

import io.reactivex.schedulers.Schedulers

import me.sync.phone_call_recording_library.domain.entity.CallRecordConfig
import me.sync.phone_call_recording_library.domain.worker.ReportConfigWorker

class CallRecordReporter(private val repository: CallRecordRepositoryImpl) {
    @UiThread
    fun reportResult(context: Context, callRecordConfig: CallRecordConfig, isSuccess: Boolean) {
        repository.updateCallRecordConfigStatus(callRecordConfig.id, isSuccess)
            .subscribeOn(Schedulers.io())
            .subscribe()
        ReportConfigWorker.scheduleWorker(
            context,
            PrefKeys.PREF_AUDIO_SOURCE,
            callRecordConfig,
            isSuccess
        )
    }
}
