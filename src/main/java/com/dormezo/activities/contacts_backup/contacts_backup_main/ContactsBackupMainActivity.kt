package com.dormezo.activities.contacts_backup.contacts_backup_main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.dormezo.activities.settings.SettingsActivity
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.contacts_backup.ContactsBackupManager
import com.dormezo.contacts_backup.VCFHelper
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.EnumSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.PermissionGroup
import unnamed.SettingsStore

/**
 * Contacts backup home: one touch makes a backup of the address book now (a VCF file, uploaded
 * to Google Drive when that is turned on), and the automatic-backup row shows whether automatic
 * backups run and opens their settings.
 */
@AndroidEntryPoint
class ContactsBackupMainActivity : Hilt_ContactsBackupMainActivity() {

    private lateinit var backupButton: View
    private lateinit var statusTextView: TextView
    private lateinit var progressBar: View
    private lateinit var autoBackupDescTextView: TextView

    private var isPerformingBackup = false
    private var lastBackPressMillis = 0L

    override fun getRequiredPermissionsGroups(): EnumSet<PermissionGroup> = EnumSet.of(PermissionGroup.CONTACTS)

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(R.layout.activity_contacts_backup_main)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        backupButton = findViewById(R.id.backupButton)
        statusTextView = findViewById(R.id.statusTextView)
        progressBar = findViewById(R.id.progressBar)
        autoBackupDescTextView = findViewById(R.id.descTextView)

        backupButton.setOnClickListener { performBackup() }
        findViewById<View>(R.id.settingsButton).setOnClickListener {
            FireBaseAnalytics.trackContactsBackupEvent(FireBaseAnalytics.ContactsBackupEvent.CONTACTS_BACKUP_MAIN_ACTIVITY__PRESSED_ON_AUTO_BACKUP)
            // Automatic backups are a premium feature; without it the purchase screen opens.
            if (PremiumFeatures.hasAccessToAutomaticBackupFeature()) {
                SettingsActivity.start(this, SettingsActivity.MainCategory.ContactsBackup)
            } else {
                startActivity(BillingActivity.createIntent(this, PrePurchaseScreen.CONTACTS_BACKUP_MAIN_ACTIVITY))
            }
        }

        showBackupState(false)
    }

    override fun onResume() {
        super.onResume()
        // The automatic-backup setting may have changed in the settings screen.
        if (::autoBackupDescTextView.isInitialized) {
            autoBackupDescTextView.setText(
                if (SettingsStore.isAutoBackupEnabled) R.string.activity_contacts_backup_main__auto_backup_turned_on_desc
                else R.string.activity_contacts_backup_main__auto_backup_turned_off_desc
            )
        }
    }

    private fun performBackup() {
        if (isPerformingBackup) return
        showBackupState(true)

        lifecycleScope.launch {
            val status = withContext(Dispatchers.IO) {
                runCatching { ContactsBackupManager.createAutomaticBackUp(applicationContext, null).status }.getOrNull()
            }
            showBackupState(false)
            if (status == VCFHelper.VCFStatus.SUCCESS) {
                Toast.makeText(this@ContactsBackupMainActivity, R.string.activity_contacts_single_backup_details_ready__title, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this@ContactsBackupMainActivity, R.string.activity_contacts_backup_main__crouton_error_during_backup, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showBackupState(isPerforming: Boolean) {
        isPerformingBackup = isPerforming
        backupButton.isEnabled = !isPerforming
        progressBar.visibility = if (isPerforming) View.VISIBLE else View.GONE
        statusTextView.setText(
            if (isPerforming) R.string.activity_contacts_backup_main__performing_backup
            else R.string.activity_contacts_backup_main__touch_to_backup
        )
    }

    /**
     * While a backup runs, the first back press only warns; a second one within two seconds
     * leaves (the backup itself goes on in the background).
     */
    @UiThread
    override fun handleOnBackPressed(): Boolean {
        if (!isPerformingBackup) return false
        val now = System.currentTimeMillis()
        if (now - lastBackPressMillis < BACK_PRESS_INTERVAL_MILLIS) return false
        lastBackPressMillis = now
        Toast.makeText(this, R.string.activity_contacts_backup_main__crouton_press_again_to_exit, Toast.LENGTH_SHORT).show()
        return true
    }

    companion object {
        private const val BACK_PRESS_INTERVAL_MILLIS = 2000L
    }
}
