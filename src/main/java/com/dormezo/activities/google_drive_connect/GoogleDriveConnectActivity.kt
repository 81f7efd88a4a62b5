package com.dormezo.activities.google_drive_connect

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.dormezo.contacts_backup.GoogleDriveProvider
import com.dormezo.syncmeapp.R

/**
 * Connects the app to the user's Google Drive: with a valid session it finishes at once, otherwise
 * it runs the Google sign-in with the Drive scopes. It shows nothing of its own; the result is
 * RESULT_OK when Drive is connected.
 */
class GoogleDriveConnectActivity : AppCompatActivity() {

    /**
     * The Drive folders the app keeps its files in, by name.
     */
    enum class GoogleDriveFolderType(val folderName: String) {
        CONTACTS_BACKUP("Contacts Backup")
    }

    private val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onConnectResult(GoogleDriveProvider.handleSignInResult(this, result.data))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a configuration change the sign-in screen is already running.
        if (savedInstanceState != null) return
        if (GoogleDriveProvider.initializeIfPossible(this)) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            signInLauncher.launch(GoogleDriveProvider.prepareIntentForSignIn(this))
        }
    }

    private fun onConnectResult(connected: Boolean) {
        Toast.makeText(
            this,
            if (connected) R.string.activity_google_drive_connect__succeeded_connecting else R.string.activity_google_drive_connect__failed_connecting,
            Toast.LENGTH_SHORT,
        ).show()
        setResult(if (connected) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }
}
