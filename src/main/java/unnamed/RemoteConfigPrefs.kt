/*
 * Keeps call-screen settings in a private preferences file, each under up to two keys: a plain key
 * written from the remote config response, and the same key suffixed with the device SDK level,
 * written by the local setters. Getters prefer the suffixed key and fall back to the plain key or
 * a default. Setters write the suffixed key, then schedule ReportConfigWorker to report the
 * change. saveRemoteConfigs copies annotated response fields into plain keys by reflection,
 * skipping any key that already has a suffixed value.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.annotation.WorkerThread
import com.google.gson.annotations.SerializedName
import com.dormezo.caller_id.DuringCallPosition
import com.dormezo.job_task.ReportConfigWorker
import com.dormezo.syncmeapp.App
import com.dormezo.web_services.smartcloud.config.response.DCRemoteConfigsResponse

object RemoteConfigPrefs {
    /**
     * Opened once, from App.appContext(), when the object is first accessed.
     */
    private val preferences = App.appContext().getSharedPreferences("remote_configs", Context.MODE_PRIVATE)

    fun suffixKeyWithSdk(key: String): String {
        // For example, call_reject on SDK 33 becomes call_reject_33, so a locally saved value
        // applies only on the OS level it was saved under.
        return "${key}_${Build.VERSION.SDK_INT}"
    }

    //region Getters
    fun isCallRejectEnabled(): Boolean {
        // With no suffixed value, the plain remote key is read; if that is also absent, the result
        // is true.
        return if (preferences.contains(suffixKeyWithSdk(ConfigKey.CALL_REJECT.value)))
            preferences.getBoolean(suffixKeyWithSdk(ConfigKey.CALL_REJECT.value), true)
        else
            preferences.getBoolean(ConfigKey.CALL_REJECT.value, true)
    }

    fun getDuringCallGravityPosition(): Int {
        // Same two-step lookup, defaulting to DuringCallPosition.CENTER's value when neither key
        // exists.
        return if (preferences.contains(suffixKeyWithSdk(ConfigKey.DURING_CALL_GRAVITY_POSITION.value)))
            preferences.getInt(
                suffixKeyWithSdk(ConfigKey.DURING_CALL_GRAVITY_POSITION.value),
                DuringCallPosition.CENTER.value
            )
        else
            preferences.getInt(ConfigKey.DURING_CALL_GRAVITY_POSITION.value, DuringCallPosition.CENTER.value)
    }

    fun getFloatingScreenOnPosition(): Int? {
        val key = suffixKeyWithSdk(ConfigKey.FLOATING_DURING_CALL_VIEW_POSITION_SCREEN_ON.value)
        // Only the suffixed key is consulted, so remote values are never read here; null means
        // nothing was saved locally for this SDK level.
        return if (preferences.contains(key)) preferences.getInt(key, 0) else null
    }

    fun getFloatingScreenOffPosition(): Int? {
        val key = suffixKeyWithSdk(ConfigKey.FLOATING_DURING_CALL_VIEW_POSITION_SCREEN_OFF.value)
        return if (preferences.contains(key)) preferences.getInt(key, 0) else null
    }
    //endregion

    //region Setters
    fun setCallRejectEnabled(enabled: Boolean) {
        // apply writes asynchronously, and the report is scheduled right afterwards without
        // waiting for the write to reach disk.
        preferences.edit().putBoolean(suffixKeyWithSdk(ConfigKey.CALL_REJECT.value), enabled).apply()

        ReportConfigWorker.schedule(App.appContext(), ConfigKey.CALL_REJECT, enabled)
    }

    fun setDuringCallGravityPosition(position: Int) {
        // Only positions from TOP's value to BOTTOM's value inclusive are accepted; anything else
        // returns without saving or reporting.
        if (position !in DuringCallPosition.TOP.value..DuringCallPosition.BOTTOM.value)
            return

        preferences.edit()
            .putInt(suffixKeyWithSdk(ConfigKey.DURING_CALL_GRAVITY_POSITION.value), position)
            .apply()

        ReportConfigWorker.schedule(App.appContext(), ConfigKey.DURING_CALL_GRAVITY_POSITION, position)
    }

    fun setFloatingScreenOffPosition(position: Int?) {
        // A null position is saved as 0, so the getter later returns 0 rather than null, while the
        // worker still receives the original null.
        preferences.edit()
            .putInt(
                suffixKeyWithSdk(ConfigKey.FLOATING_DURING_CALL_VIEW_POSITION_SCREEN_OFF.value),
                position ?: 0
            ).apply()

        ReportConfigWorker.schedule(App.appContext(), ConfigKey.FLOATING_DURING_CALL_VIEW_POSITION_SCREEN_OFF, position)
    }

    fun setFloatingScreenOnPosition(position: Int?) {

        // Same as the screen-off setter: null is stored as 0 but reported as null.
        preferences.edit()
            .putInt(
                suffixKeyWithSdk(ConfigKey.FLOATING_DURING_CALL_VIEW_POSITION_SCREEN_ON.value),
                position ?: 0
            ).apply()

        ReportConfigWorker.schedule(App.appContext(), ConfigKey.FLOATING_DURING_CALL_VIEW_POSITION_SCREEN_ON, position)
    }
    //endregion

    //region Remote Configs
    @WorkerThread
    fun saveRemoteConfigs(configResponse: DCRemoteConfigsResponse) {

        // Only fields declared directly on the data object's class are visited, not inherited
        // ones; making each one accessible lets private fields be read.
        configResponse.data::class.java.declaredFields.forEach { field ->
            field.isAccessible = true
            if (field.isAnnotationPresent(SerializedName::class.java)) {
                // Reflection failures are logged, and the loop moves on to the next field.
                try {
                    val annotation = field.getAnnotation(SerializedName::class.java)!!
                    val key = annotation.value
                    val value = field.get(configResponse.data)

                    // A null field leaves any stored plain value unchanged.
                    if (value == null)
                        return@forEach

                    // A locally set, SDK-specific value takes precedence over the remote one
                    if (preferences.contains(suffixKeyWithSdk(key)))
                        return@forEach

                    // Types other than Boolean, Int, Long and String are skipped without error,
                    // and each put is applied in its own edit.
                    when (value) {
                        is Boolean -> preferences.edit().putBoolean(key, value).apply()
                        is Int -> preferences.edit().putInt(key, value).apply()
                        is Long -> preferences.edit().putLong(key, value).apply()
                        is String -> preferences.edit().putString(key, value).apply()
                    }
                } catch (e: IllegalAccessException) {
                    logThrowable(e)
                } catch (e: IllegalArgumentException) {
                    logThrowable(e)
                }
            }
        }
    }
    //endregion

    enum class ConfigKey(val value: String, val workerClass: Class<out ReportConfigWorker>) {
        /**
         * Each key pairs a preference name with the worker class that reports it: CALL_REJECT is
         * reported as a boolean, and the three position keys as integers.
         */
        CALL_REJECT("call_reject", ReportConfigWorker.ReportBooleanConfigWorker::class.java),
        DURING_CALL_GRAVITY_POSITION(
            "during_call_gravity_position",
            ReportConfigWorker.ReportIntegerConfigWorker::class.java
        ),
        FLOATING_DURING_CALL_VIEW_POSITION_SCREEN_ON(
            "floating_during_call_view_position_screen_on",
            ReportConfigWorker.ReportIntegerConfigWorker::class.java
        ),
        FLOATING_DURING_CALL_VIEW_POSITION_SCREEN_OFF(
            "floating_during_call_view_position_screen_off",
            ReportConfigWorker.ReportIntegerConfigWorker::class.java
        );
    }

}
