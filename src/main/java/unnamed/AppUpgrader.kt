/*
 * Runs one-time migration steps when the app moves between version codes. Each step is gated by a
 * threshold on the previous code, so a user who skips several releases gets every step whose
 * threshold is at or above the old code, in source order. Steps that depend on the old version run
 * only when the previous code is positive. Install time, push scheduling, the stored code and the
 * context refresh run on every pass. The synchronized method and the flag set at its end mean
 * that, after one complete pass, later calls in the process return at once.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.annotation.WorkerThread
import androidx.work.WorkManager
import com.dormezo.db.DBProvider
import com.dormezo.general.enums.WorkerType
import com.dormezo.job_task.ConfigUpdateWorker
import com.dormezo.job_task.GCMRegistrationJobTask
import com.dormezo.job_task.WorkerManagerUtils
import com.dormezo.utils.FilesPaths
import com.dormezo.utils.analytics.AnalyticsReportHCWorker
import com.dormezo.web_services.third_party.deep_ai.DCTaxonomyRequest
import com.dormezo.web_services.third_party.retrofit.ThirdPartyRetrofitFacade
import java.util.Locale

object AppUpgrader {
    /**
     * Set only after every step of upgrade has returned, so a pass that throws leaves it false.
     */
    @Volatile
    private var upgraded: Boolean = false

    @WorkerThread
    @Synchronized
    fun upgrade(
        context: Context,
        prevVersionCode: Int,
        currentVersionCode: Int,
        appConfigs: NewBadgeStore,
        promoTriggerObserver: PromoTriggerObserver
    ) {
        if (upgraded)
            return

        CrashlyticsHelper.log("upgrading from version $prevVersionCode to $currentVersionCode")

        val prefs = PrefsStore

        // A previous code of zero or below skips all version-gated steps and initDefaultSetting.
        // For example, prev 500 skips the 484 cleanup but runs every later gate.
        if (prevVersionCode > 0) {
            if (prevVersionCode <= 484) {
                cleanupLegacyData(context)
            }

            if (prevVersionCode <= 517) {
                SettingsStore.setSmsDeviceContactsEnabled(true)
            }

            if (prevVersionCode <= 539) {
                AnalyticsReportHCWorker.update(context)
            }

            if (prevVersionCode <= 541) {
                WorkManager.getInstance(context).cancelAllWorkByTag(WorkerType.ANALYTICS_REPORT.tag)
                WorkManager.getInstance(context).cancelUniqueWork(WorkerType.ANALYTICS_REPORT.tag)
            }

            if (prevVersionCode <= 544) {
                appConfigs.migrate(prevVersionCode)
            }

            if (prevVersionCode <= 544) {
                prefs.callsFtueShown = true
            }

            if (prevVersionCode <= 565) {
                ConfigUpdateWorker.reschedule(context, false, true)
            }

            if (prevVersionCode <= 587) {
                val folder = FilesPaths.PHONE_CALL_RECORDING_AUDIO_FOLDER.getFile(context, false)
                // The filter drops the .nomedia marker. listFiles returns null when the folder is
                // missing or unreadable, which counts as nothing to migrate.
                val contents = folder.listFiles { file -> file.name != ".nomedia" }

                val hasCallRecordingsFilesToMigrate = folder.exists() && contents != null && contents.isNotEmpty()

                // The feature flag becomes true when recording is enabled or any recording file
                // exists, and false otherwise.
                SettingsStore.setCallRecordingFeatureEnabled(SettingsStore.isCallRecordingEnabled() || hasCallRecordingsFilesToMigrate)
            }

            if (prevVersionCode <= 609) {
                val folder = FilesPaths.PHONE_CALL_RECORDING_AUDIO_FOLDER.getFile(context, false)
                val contents = folder.listFiles { file -> file.name != ".nomedia" }

                val hasCallRecordingsFilesToMigrate = folder.exists() && contents != null && contents.isNotEmpty()

                // Only on Samsung devices running API 28, and only while the flag is on, it is
                // recomputed by the same rule, so here it can be turned off but never on.
                if (Build.MANUFACTURER.equals("samsung", ignoreCase = true) &&
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    if (SettingsStore.isCallRecordingFeatureEnabled()) {
                        SettingsStore.setCallRecordingFeatureEnabled(SettingsStore.isCallRecordingEnabled() || hasCallRecordingsFilesToMigrate)
                    }
                }
            }

            // Gated by the stored country matching the Italy locale's country code and by
            // wasAdsTaxonomyCalculated not yet being set.
            if (prevVersionCode <= 610 && prefs.countryName == Locale.ITALY.country && !prefs.wasAdsTaxonomyCalculated) {
                val normalizedPhone = prefs.phoneNumber.normalizePhone()
                normalizedPhone?.let {
                    prefs.normalizedPhoneNumber = it
                }

                val email = prefs.userEmail

                // With neither phone nor email, no request is made and wasAdsTaxonomyCalculated
                // stays false.
                if (normalizedPhone != null || email != null) {
                    try {
                        // a failed request still marks the taxonomy as calculated
                        val result = runCatching {
                            // execute() runs the call synchronously on this thread. A null body or
                            // attrs leaves adsTaxonomy unchanged.
                            ThirdPartyRetrofitFacade.deepAIService
                                .getTaxonomyEnrichment(DCTaxonomyRequest(normalizedPhone, email))
                                .execute()
                                .body()?.attrs
                        }
                        val taxonomy = result.getOrNull()
                        taxonomy?.let { prefs.adsTaxonomy = it }
                        prefs.wasAdsTaxonomyCalculated = true
                    } catch (e: Exception) {
                        // Request failures are absorbed by runCatching, so this is reached only if
                        // a preference write throws.
                        Log.e("AppLog", "Upgrader: taxonomy enrichment failed", e)
                    }
                }
            }

            initDefaultSetting(prefs, prevVersionCode, currentVersionCode)
        }

        initInstallTime()

        var shouldUpdatePatternPreference = false
        if (currentVersionCode != prevVersionCode) {
            // Runs before lastVersionCode is written. Equal codes skip scheduling, the stored code
            // and the shortcut prompt flag.
            scheduleGcmRegistration(context, prefs, currentVersionCode)
            prefs.lastVersionCode = currentVersionCode
            shouldUpdatePatternPreference = true
        }

        if (shouldUpdatePatternPreference) {
            prefs.setHasPromptWithCreateAppShortcutShown(true)
        }

        ContextManager.refresh(context)

        upgraded = true
    }

    @WorkerThread
    fun cleanupLegacyData(context: Context) {
        // Called only for previous codes up to 484.
        DBProvider.getInstance().getDeletePendingDao().deleteAll()

        WorkerManagerUtils.getWorkManager(context).cancelAllWorkByTag(WorkerType.GOOGLE_OTHER_CONTACTS_REMOVAL.tag)
    }

    @WorkerThread
    fun scheduleGcmRegistration(context: Context, configsAppState: PrefsStore, currentVersionCode: Int) {
        // Registered users only, at most once per version code. A throwing schedule is swallowed
        // and leaves the stored sync code unchanged.
        if (!configsAppState.isRegistered) return
        if (configsAppState.lastVersionCodePushTokenSyncOnUpgrade >= currentVersionCode) return
        try {
            GCMRegistrationJobTask().schedule(context)
            configsAppState.lastVersionCodePushTokenSyncOnUpgrade = currentVersionCode
        } catch (ignored: Throwable) {
            //no-op
        }
    }

    fun initInstallTime() {
        val prefs = PrefsStore
        // Zero means unset: the first call stores the current wall-clock time and later calls keep
        // it.
        if (prefs.newPromoLogicStartTimestamp == 0L) {
            prefs.newPromoLogicStartTimestamp = System.currentTimeMillis()
        }
    }

    @WorkerThread
    fun initDefaultSetting(configsAppState: PrefsStore,
                           prevVersionCode: Int,
                           currentVersionCode: Int) {
        // Only a null value is filled in; a stored false stays false.
        if (configsAppState.defaultSetting == null) {
            configsAppState.defaultSetting = true
        }
    }
}
