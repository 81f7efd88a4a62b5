package com.dormezo.activities.settings

import android.os.Bundle
import com.dormezo.syncmeapp.R

/**
 * The contacts backup settings: automatic backup, its frequency and whether backups go to Google
 * Drive.
 */
class ContactsBackupSettingsFragment : BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.contacts_backup_preferences, rootKey)
    }
}
