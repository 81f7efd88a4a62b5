/*
 * Wraps the Google Drive Android API to sign in and then upload, list, open and delete files
 * inside named Drive folders. Sign-in builds an intent that asks for the file and app-folder
 * scopes. A valid account then goes through initializeIfPossible, which stores it and a
 * DriveResourceClient in singleton state that every Drive operation reads with !!, so
 * initialization must succeed before any of them runs. Each operation starts asynchronous Drive
 * tasks, blocks on a CountDownLatch until a listener fires, and returns what the listeners
 * captured, so callers must stay off the main thread. Upload, listing and deletion by name all
 * first look up their folder through getFolderId.
 */
package com.dormezo.contacts_backup

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap

import androidx.annotation.WorkerThread

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.drive.Drive
import com.google.android.gms.drive.DriveContents
import com.google.android.gms.drive.DriveFile
import com.google.android.gms.drive.DriveFolder
import com.google.android.gms.drive.DriveId
import com.google.android.gms.drive.DriveResourceClient
import com.google.android.gms.drive.Metadata
import com.google.android.gms.drive.MetadataChangeSet
import com.google.android.gms.drive.metadata.CustomPropertyKey
import com.google.android.gms.drive.query.Filters
import com.google.android.gms.drive.query.Query
import com.google.android.gms.drive.query.SearchableField
import com.google.android.gms.tasks.Tasks
import com.dormezo.activities.google_drive_connect.GoogleDriveConnectActivity
import com.dormezo.utils.Debug.Log

import java.io.File
import java.util.concurrent.CountDownLatch

import org.apache.commons.io.FilenameUtils

import unnamed.CrashlyticsHelper

object GoogleDriveProvider {
    /**
     * Built from the application context in initializeIfPossible, and reset to null whenever no
     * valid session is found.
     */
    @SuppressLint("StaticFieldLeak")
    private var driveResourceClient: DriveResourceClient? = null

    /**
     * A session is accepted only when both of these scopes appear among its granted scopes.
     */
    private val requiredScopes = HashSet<Scope>().apply {
        add(Drive.SCOPE_FILE)
        add(Drive.SCOPE_APPFOLDER)
    }

    fun prepareIntentForSignIn(context: Context): Intent {
        // requestScopes takes one scope plus varargs, so the set is split into its first element
        // and the rest; whichever element the iterator yields first, the two parts together
        // request every required scope.
        val scopesForFirstSignIn = requiredScopes.iterator().next()
        val scopesForSecondarySignIn = HashSet<Scope>(requiredScopes).apply { remove(scopesForFirstSignIn) }
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(scopesForFirstSignIn, *scopesForSecondarySignIn.toTypedArray())
                .build()
        return GoogleSignIn.getClient(context, signInOptions).signInIntent
    }

    private var lastSignedInAccount: GoogleSignInAccount? = null

    /**
     * Prefers the account passed in, otherwise the last signed-in account. A null, expired or
     * under-scoped session clears both fields, so isInitialized turns false and later Drive calls
     * fail on the !! client.
     */
    fun initializeIfPossible(someContext: Context, accountFromIntent: GoogleSignInAccount? = null): Boolean {
        val applicationContext = someContext.applicationContext
        val currentSession = accountFromIntent ?: GoogleSignIn.getLastSignedInAccount(applicationContext)

        if (currentSession == null || currentSession.isExpired || !currentSession.grantedScopes.containsAll(requiredScopes)) {
            Log.d("AppLog", "GoogleDriveProvider initializeIfPossible: no valid session. currentSession=$currentSession, isExpired=${currentSession?.isExpired}")
            lastSignedInAccount = null
            driveResourceClient = null
            return false
        }

        lastSignedInAccount = currentSession
        driveResourceClient = Drive.getDriveResourceClient(applicationContext, currentSession)
        return true
    }

    /**
     * A null result returns false and leaves the stored state as it was. getResult throws
     * ApiException when sign-in failed; that and any other throwable are recorded and give false
     * without touching state.
     */
    fun handleSignInResult(context: Context, data: Intent?): Boolean {
        if (data == null) {
            Log.d("AppLog", "GoogleDriveProvider handleSignInResult: data is null")
            return false
        }
        return try {
            val signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(data)
            val account = signedInAccountFromIntent.getResult(ApiException::class.java)
            initializeIfPossible(context, account)
        } catch (e: ApiException) {
            CrashlyticsHelper.recordError("GoogleDriveProvider handleSignInResult: Google sign-in failed", e)
            Log.d("AppLog", "GoogleDriveProvider handleSignInResult: sign-in failed with ApiException $e")
            false
        } catch (e: Throwable) {
            CrashlyticsHelper.recordError("GoogleDriveProvider handleSignInResult: unexpected error", e)
            Log.d("AppLog", "GoogleDriveProvider handleSignInResult: unexpected error $e")
            false
        }
    }

    /**
     * Checks only the stored account, and checks expiry again because an account valid at
     * initialization can expire later.
     */
    fun isInitialized(): Boolean {
        return lastSignedInAccount != null && !lastSignedInAccount!!.isExpired
    }

    @WorkerThread
    fun uploadContactBackupFile(fileToUpload: File, customPropertiesMap: Map<CustomPropertyKey, String>?): DriveFile? {
        return uploadFileToGoogleDrive(GoogleDriveConnectActivity.GoogleDriveFolderType.CONTACTS_BACKUP, fileToUpload, customPropertiesMap)
    }

    /**
     * Returns null when the folder can't be found or created, or when any step of the upload chain
     * fails.
     */
    @WorkerThread
    fun uploadFileToGoogleDrive(googleDriveFolderType: GoogleDriveConnectActivity.GoogleDriveFolderType, fileToUpload: File, customPropertiesMap: Map<CustomPropertyKey, String>?): DriveFile? {
        val folderDriveId = getFolderId(googleDriveFolderType, alsoCreateIfNotFound = true) ?: return null
        val folder = folderDriveId.asDriveFolder() ?: return null

        var createdFile: DriveFile? = null
        val latch = CountDownLatch(1)

        // Chains createContents, the byte copy and createFile into one task, so an exception while
        // reading the local file fails the chain and reaches the failure listener.
        driveResourceClient!!.createContents()
                .continueWithTask { task ->
                    val driveContents = task.result!!
                    fileToUpload.inputStream().use { input ->
                        input.copyTo(driveContents.outputStream)
                    }

                    val originalFileName = fileToUpload.name
                    val originalFileExtension = FilenameUtils.getExtension(originalFileName)
                    // When no MIME type is known for the extension, only the title is set and
                    // Drive is left to choose the type.
                    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(originalFileExtension)
                    val changeSetBuilder = MetadataChangeSet.Builder()
                            .setTitle(originalFileName)
                    if (mimeType != null) {
                        changeSetBuilder.setMimeType(mimeType)
                    }

                    // Each map entry becomes a custom property on the new file; a null map adds
                    // none.
                    customPropertiesMap?.forEach { (key, value) -> changeSetBuilder.setCustomProperty(key, value) }

                    driveResourceClient!!.createFile(folder, changeSetBuilder.build(), driveContents)
                }.addOnSuccessListener {
                    createdFile = it
                    latch.countDown()
                }.addOnFailureListener {
                    latch.countDown()
                }

        // Waits with no timeout; CountDownLatch makes the listener's write to createdFile visible
        // here after await returns.
        latch.await()
        return createdFile
    }

    @WorkerThread
    fun deleteAllFilesInFolder(googleDriveFolderType: GoogleDriveConnectActivity.GoogleDriveFolderType): Boolean {
        // An empty folder gives true, and a failed delete makes the result false without stopping
        // the others.
        var allWentOk = true
        // The elvis applies only when getFilesFromFolder returns null, that is a missing folder or
        // a failed query, which gives false.
        getFilesFromFolder(googleDriveFolderType)?.forEach { metadata ->
            if (!deleteFileFromFolder(metadata)) {
                allWentOk = false
            }
        } ?: return false
        return allWentOk
    }

    @WorkerThread
    fun deleteContactBackupFile(fileName: String): Boolean {
        return deleteFileFromFolder(GoogleDriveConnectActivity.GoogleDriveFolderType.CONTACTS_BACKUP, fileName)
    }

    @WorkerThread
    fun deleteFileFromFolder(googleDriveFolderType: GoogleDriveConnectActivity.GoogleDriveFolderType, fileName: String): Boolean {
        // A missing folder means there is nothing to delete, so this returns true and never
        // creates the folder.
        val folderDriveId = getFolderId(googleDriveFolderType, alsoCreateIfNotFound = false) ?: return true
        val query = Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, fileName))
                .build()

        var ok = true
        // Can hold several entries, since more than one file in a folder can share the same title.
        var contactBackupFiles: ArrayList<Metadata>? = null
        val latch = CountDownLatch(1)
        driveResourceClient!!.queryChildren(folderDriveId.asDriveFolder(), query)
                .addOnSuccessListener {
                    contactBackupFiles = ArrayList<Metadata>(it.count).apply {
                        for (metadata in it) {
                            // Frozen copies stay usable after the buffer is released.
                            add(metadata.freeze())
                        }
                    }
                    // Frees the buffer once its metadata has been copied out.
                    it.release()

                    latch.countDown()
                }
                .addOnFailureListener {
                    ok = false
                    latch.countDown()
                }
        latch.await()

        if (!ok) {
            return false
        }

        // Tries every match; no match leaves ok true.
        contactBackupFiles?.forEach { metadata ->
            if (!deleteFileFromFolder(metadata)) {
                ok = false
            }
        }

        return ok
    }

    @WorkerThread
    fun deleteFileFromFolder(metadata: Metadata): Boolean {
        return deleteFileFromFolder(metadata.driveId)
    }

    @WorkerThread
    fun deleteFileFromFolder(driveId: DriveId): Boolean {
        val latch = CountDownLatch(1)
        var ok = true
        driveResourceClient!!.delete(driveId.asDriveResource())
                .addOnSuccessListener {
                    latch.countDown()
                }
                .addOnFailureListener {
                    ok = false
                    latch.countDown()
                }
        latch.await()
        return ok
    }

    @WorkerThread
    fun getContactsBackupFiles() = getFilesFromFolder(GoogleDriveConnectActivity.GoogleDriveFolderType.CONTACTS_BACKUP)

    @WorkerThread
    fun getFilesFromFolder(googleDriveFolderType: GoogleDriveConnectActivity.GoogleDriveFolderType): ArrayList<Metadata>? {
        val folderDriveId = getFolderId(googleDriveFolderType, alsoCreateIfNotFound = false) ?: return null
        val folder = folderDriveId.asDriveFolder() ?: return null
        // A query without filters matches every direct child of the folder.
        val query = Query.Builder()
                .build()

        val metadataCollection = arrayListOf<Metadata>()
        var wasError = false

        val latch = CountDownLatch(1)
        driveResourceClient!!.queryChildren(folder, query)
                .addOnSuccessListener {
                    it.iterator().forEach { metadata: Metadata ->
                        metadataCollection.add(metadata.freeze())
                    }
                    it.release()

                    latch.countDown()
                }
                .addOnFailureListener {
                    wasError = true
                    latch.countDown()
                }
        latch.await()

        return if (wasError) {
            null
        } else {
            metadataCollection
        }
    }

    @WorkerThread
    fun getFolderId(googleDriveFolderType: GoogleDriveConnectActivity.GoogleDriveFolderType, alsoCreateIfNotFound: Boolean): DriveId? {
        val targetFolderName = googleDriveFolderType.folderName
        val query = Query.Builder()
                .addFilter(Filters.eq(SearchableField.TITLE, targetFolderName))
                .build()

        var folderDriveId: DriveId? = null
        val latch = CountDownLatch(1)

        driveResourceClient!!
                .query(query)
                .continueWithTask<Void>(
                        {
                            // it.result throws when the query failed; the error is recorded and
                            // treated as no match, so with alsoCreateIfNotFound true a failed
                            // query leads to creating a new folder.
                            val folderMetadataBuffer = try {
                                it.result
                            } catch (e: Exception) {
                                CrashlyticsHelper.recordError("GoogleDriveProvider GoogleDriveProvider failed to get access to $targetFolderName", e)
                                e.printStackTrace()
                                null
                            }
                            // When several folders share the title, the first one returned is
                            // used.
                            folderDriveId = folderMetadataBuffer?.firstOrNull()?.driveId
                            folderMetadataBuffer?.release()

                            if (folderDriveId == null && alsoCreateIfNotFound) {
                                // the folder is created inside the app folder
                                driveResourceClient!!.appFolder.continueWithTask { appFolderTask ->
                                    val parentFolder = appFolderTask.result!!
                                    val changeSet = MetadataChangeSet.Builder()
                                            .setTitle(targetFolderName)
                                            .setMimeType(DriveFolder.MIME_TYPE)
                                            .build()
                                    driveResourceClient!!.createFolder(parentFolder, changeSet)
                                }.addOnSuccessListener { folder ->
                                    folderDriveId = folder.driveId
                                    latch.countDown()
                                }.addOnFailureListener {
                                    latch.countDown()
                                }
                            } else {
                                latch.countDown()
                            }
                            // The continuation finishes at once even while folder creation is
                            // still pending, so the latch, not this task, marks completion.
                            Tasks.forResult<Void>(null)
                        })
                .addOnFailureListener {
                    latch.countDown()
                }

        latch.await()

        return folderDriveId
    }

    @WorkerThread
    fun openFileForReading(metadata: Metadata): DriveContents? {
        var driveContents: DriveContents? = null
        val latch = CountDownLatch(1)
        driveResourceClient!!
                .openFile(metadata.driveId.asDriveFile(), DriveFile.MODE_READ_ONLY).continueWithTask<Void> {
                    val contents = it.result
                    driveContents = contents
                    latch.countDown()
                    null
                }
                .addOnFailureListener {
                    latch.countDown()
                }
        latch.await()
        return driveContents
    }
}
