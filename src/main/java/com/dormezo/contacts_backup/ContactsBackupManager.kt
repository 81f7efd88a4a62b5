package com.dormezo.contacts_backup

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dormezo.job_task.ContactsBackupTaskService
import com.dormezo.job_task.UploadContactsBackupToGoogleDriveJobTask
import com.dormezo.syncmeapp.App
import java.io.File
import java.io.Serializable
import unnamed.BackgroundExecutors
import unnamed.ContactCache
import unnamed.SettingsStore

/**
 * The contacts backups: each one a vCard file of every device contact, kept in the app's files
 * and, once Google Drive is connected, uploaded there too. The list of backups is kept in the
 * app's preferences.
 */
object ContactsBackupManager {
    private const val PREFS_NAME = "contacts_backups"
    private const val KEY_BACKUPS = "backups"
    private const val BACKUPS_DIR = "contacts_backups"

    /**
     * One backup: its file, how many contacts it holds, when it was made and whether it reached
     * Google Drive.
     */
    data class ContactsBackup(
        val vcfFileName: String,
        val deviceFilePath: String,
        val numberOfContacts: Int,
        val timestamp: Long,
        var isOnCloud: Boolean = false
    ) : Serializable {
        companion object {
            private const val serialVersionUID = 1L
        }
    }

    /**
     * How a backup went: its status and, when written, the backup.
     */
    class BackupResponse(val status: VCFHelper.VCFStatus, val contactsBackup: ContactsBackup?)

    private val lock = Any()

    private fun prefs() = App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Queues the automatic backup again whenever its switch or frequency changes. */
    private val autoBackupSettingsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == SettingsStore.enableAutoBackupKey || key == SettingsStore.autoBackupKey) {
            BackgroundExecutors.executor.execute { ContactsBackupTaskService.reschedule(App.getInstance()) }
        }
    }

    /**
     * Makes the backups folder, so a first backup can be written, and follows the automatic backup
     * settings.
     */
    fun init() {
        File(App.getInstance().filesDir, BACKUPS_DIR).mkdirs()
        SettingsStore.prefs.registerOnSharedPreferenceChangeListener(autoBackupSettingsListener)
    }

    fun getBackups(): List<ContactsBackup> = synchronized(lock) {
        val json = prefs().getString(KEY_BACKUPS, null) ?: return emptyList()
        runCatching { Gson().fromJson<List<ContactsBackup>>(json, object : TypeToken<List<ContactsBackup>>() {}.type) }
            .getOrNull().orEmpty()
    }

    private fun saveBackups(backups: List<ContactsBackup>) {
        prefs().edit().putString(KEY_BACKUPS, Gson().toJson(backups)).apply()
    }

    /**
     * Writes every device contact to a new vCard file and records it; when backups go to Google
     * Drive the upload is scheduled. The listener may stop the writing.
     */
    @WorkerThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun createAutomaticBackUp(context: Context, listener: VCFHelper.IVCFCreationListener?): BackupResponse {
        val contacts = ContactCache.loadContacts(false).orEmpty()
        val timestamp = System.currentTimeMillis()
        val dir = File(context.filesDir, BACKUPS_DIR).apply { mkdirs() }
        val fileName = "contacts_backup_$timestamp.vcf"
        val file = File(dir, fileName)

        val response = VCFHelper.createVCF(context, file.absolutePath, ArrayList(contacts), listener)
        if (response.VCFStatus != VCFHelper.VCFStatus.SUCCESS) {
            return BackupResponse(response.VCFStatus, null)
        }

        val backup = ContactsBackup(fileName, file.absolutePath, response.numOfContacts, timestamp)
        synchronized(lock) {
            saveBackups(getBackups() + backup)
        }
        if (SettingsStore.isBackupToGoogleDrive) {
            UploadContactsBackupToGoogleDriveJobTask(backup).schedule(context)
        }
        return BackupResponse(VCFHelper.VCFStatus.SUCCESS, backup)
    }

    /**
     * Marks the backup as stored on Google Drive.
     */
    fun onBackupCreatedOnCloud(backup: ContactsBackup) = synchronized(lock) {
        saveBackups(getBackups().map { if (it.vcfFileName == backup.vcfFileName) it.copy(isOnCloud = true) else it })
    }

    /**
     * Deletes every local backup file and forgets all backups.
     */
    fun removeAllBackups() = synchronized(lock) {
        getBackups().forEach { File(it.deviceFilePath).delete() }
        saveBackups(emptyList())
    }
}
