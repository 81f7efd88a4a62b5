/*
 * Wires three debug preference clicks to contacts-backup actions: rescheduling the automatic
 * backup job, running one backup immediately, and wiping every backup from Google Drive and the
 * local backup manager. Each handler does its slow work on BackgroundExecutors.executor. The two
 * that report a result post a Toast back through ThreadUtils.runOnMainThread.
 */
package unnamed

import android.widget.Toast
import androidx.preference.Preference
import com.dormezo.activities.google_drive_connect.GoogleDriveConnectActivity
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.contacts_backup.ContactsBackupManager
import com.dormezo.contacts_backup.GoogleDriveProvider
import com.dormezo.job_task.ContactsBackupTaskService
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R

fun DebugSettingsFragment.setupBackupPreferences() {
    findPreferenceById(R.string.pref_debug__schedule_contacts_auto_backup).setOnPreferenceClickListener {
        BackgroundExecutors.executor.execute {
            // activity!! is read on the worker thread, so it throws if the fragment has already
            // detached by then.
            ContactsBackupTaskService.rescheduleForDebugOnly(activity!!)
        }
        true
    }

    findPreferenceById(R.string.pref_debug__perform_contacts_auto_backup).setOnPreferenceClickListener {
        Toast.makeText(activity, "performing backup...", Toast.LENGTH_SHORT).show()
        BackgroundExecutors.executor.execute {
            val backupResponse = ContactsBackupManager.createAutomaticBackUp(activity!!, null)

            ThreadUtils.runOnMainThread {
                Toast.makeText(
                        App.getInstance(),
                        "backup finished. status:" + backupResponse.status + ". backup contacts count:" + if (backupResponse.contactsBackup == null) "0" else backupResponse.contactsBackup!!.numberOfContacts,
                        Toast.LENGTH_SHORT).show()
            }
        }
        // Returning false lets the preference's default click handling run after the backup has
        // been started.
        false
    }

    findPreferenceById(R.string.pref_debug__delete_all_contacts_backups).setOnPreferenceClickListener {
        val toast = Toast.makeText(activity, "deleting...", Toast.LENGTH_SHORT).apply { show() }

        BackgroundExecutors.executor.execute {
            var clear = false
            val connected = GoogleDriveProvider.initializeIfPossible(activity!!)
            // Local backups are removed only when Drive connected and the folder deletion reported
            // success; otherwise the local records stay.
            if (connected && GoogleDriveProvider.deleteAllFilesInFolder(GoogleDriveConnectActivity.GoogleDriveFolderType.CONTACTS_BACKUP)) {
                ContactsBackupManager.removeAllBackups()
                clear = true
            }

            // Snapshot into a val so the main-thread lambda reads a fixed result, shown as
            // "deleted?true" or "deleted?false" whenever Drive connected.
            val cleared = clear
            ThreadUtils.runOnMainThread {
                toast.setText(when {
                    !connected -> "deletion failed : cannot connect to Google-Drive"
                    else -> "deleted?$cleared"
                })

                toast.show()
            }
        }
        false
    }
}
