/*
 * Provides the app's default SharedPreferences as a lazily created, process-wide cached instance.
 * It also records a crash-report key when the backing XML file exceeds 10 MB. The first
 * getPreferences call checks the file size before loading and then caches the instance, and later
 * calls return the cache.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.text.format.Formatter
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import java.io.File

object SharedPreferencesProvider {

    @Volatile
    private var cachedPreferences: SharedPreferences? = null

    fun getPreferences(
        context: Context,
        alsoReportAboutSharedPreferencesSuspiciousContentSize: Boolean = true
    ): SharedPreferences {

        // Uses double-checked locking: the volatile field is read without a lock, then rechecked
        // inside synchronized so only one thread loads and stores the instance. The reporting flag
        // matters only on the call that creates it.
        return cachedPreferences.let { prefs ->
            prefs ?: synchronized(this) {
                cachedPreferences.let { innerPrefs ->
                    innerPrefs ?: run {
                        checkFileSize(context)

                        PreferenceManager.getDefaultSharedPreferences(context).also {
                            cachedPreferences = it

                            if (alsoReportAboutSharedPreferencesSuspiciousContentSize) {
                                CrashlyticsHelper.checkSharedPreferences(context, it)
                            }
                        }
                    }
                }
            }
        }
    }

    fun getPreferencesFile(context: Context): File {
        // Builds the path data dir/shared_prefs/package name + _preferences.xml, which is the file
        // that backs the default preferences.
        val prefsDir = File(ContextCompat.getDataDir(context), "shared_prefs")
        return File(prefsDir, context.packageName + "_preferences.xml")
    }

    fun checkFileSize(
        context: Context
    ) {

        getPreferencesFile(context).apply {
            if (exists()) {
                val fileSize = length()
                // 10 MB
                if (fileSize > 10485760L) {
                    val fileSizeString = Formatter.formatFileSize(context, fileSize)

                    CrashlyticsHelper.setCustomKey("SHARED_PREFERENCES_STATS",
                        "sharedPreferencesFileSize:" + fileSizeString + " (" + fileSize + "). file is: " + name)
                }
            }
        }

    }
}
