/*
 * Reacts to a contact-processed sync event by updating the sync fragment's contact view.
 * handleEvent finds the top SyncFragment and passes its binding views to updateContactView, which
 * starts one of two tasks. An update event with non-delete changes starts UpdateContactTask, which
 * loads a photo in the background and then shows the contact's name, photo, change icons and
 * progress. Any other event gets a no-op task that only shows progress. Both tasks run on
 * AsyncTask.SERIAL_EXECUTOR, so their UI updates follow the order in which events were handled.
 */
package com.dormezo.activities.sync.event_handlers

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.AsyncTask
import android.view.View
import androidx.annotation.RequiresPermission
import androidx.annotation.UiThread
import com.dormezo.activities.sync.SyncActivity
import com.dormezo.activities.sync.fragment.fragment_sync.SyncFragment
import com.dormezo.activities.sync.fragment.fragment_sync.SyncUpdateContactView
import com.dormezo.device.update.ContactUpdatesHolder
import com.dormezo.sync.sync_model.PhotoSyncField
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.sync.sync_model.SyncFieldType
import com.dormezo.syncmeapp.R
import com.dormezo.ui.rounded_corners_imageview.CircleImageViewContainer
import com.dormezo.utils.images.ImageAccessHelper
import unnamed.AsyncTaskEx
import unnamed.ContactCache
import unnamed.DimensionUtils
import unnamed.ContactProcessedEvent
import unnamed.SyncEvent2

class UiSyncContactSyncedEventHandler(event: SyncEvent2) : UiSyncEventHandler(event) {


    @UiThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private fun updateContactView(syncUpdateContactView: SyncUpdateContactView,
                                  syncSmallTitleView: View,
                                  updatedContactImageView: CircleImageViewContainer,
                                  innerSpinningView: View) {
        val event = this.event
        val syncContactHolder = event.syncContactHolder
        val contactUpdatesHolder = event.contactUpdatesHolder
        val contactsCount = event.contactsCount
        val eventNumber = event.getEventNumber()

        // The photo path needs an update event whose holder reports a change and has at least one
        // non-delete update. A null holder, a non-update event, or an update whose only changes
        // are deletions takes the progress-only branch.
        if (event.isUpdate && contactUpdatesHolder != null && contactUpdatesHolder.isAnyChange && !contactUpdatesHolder.allUpdatesWithoutDelete.isEmpty()) {
            UpdateContactTask(syncContactHolder, contactUpdatesHolder, syncUpdateContactView, contactsCount, eventNumber,
                    syncSmallTitleView, updatedContactImageView, innerSpinningView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
        } else {
            // This task does no background work. It puts the progress update in the same serial
            // queue, behind any pending UpdateContactTask, so it cannot run ahead of it.
            object : AsyncTaskEx<Void, Void, Void?>() {
                override fun onPostExecute(aVoid: Void?) {
                    super.onPostExecute(aVoid)
                    syncUpdateContactView.visibility = View.VISIBLE
                    syncSmallTitleView.visibility = View.GONE
                    syncUpdateContactView.setProgress(eventNumber, contactsCount)
                }

                override fun doInBackground(vararg params: Void): Void? {
                    return null
                }
            }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null as Void?)
        }
    }

    override fun getUiMessage(activity: SyncActivity): String {
        return activity.getString(R.string.ui_sync_event_handler_contact_synced_title)
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    override fun handleEvent(syncActivity: SyncActivity) {
        // If another fragment is on top, the event is dropped without touching any view.
        val fragment = syncActivity.topFragment
        if (fragment is SyncFragment) {
            val syncFragment = fragment
            val binding = syncFragment.binding
            updateContactView(binding.fragmentUpdateContactLayout,
                    binding.fragmentSyncSmallTitle,
                    binding.fragmentUpdatedProfilePhotoImage,
                    binding.fragmentSyncInnerSpinningView)
        }
    }

    /**
     * Narrows the inherited event type; a handler built with any other SyncEvent2 type throws
     * ClassCastException when this is read.
     */
    override val event: ContactProcessedEvent
        get() = super.event as ContactProcessedEvent


    /**
     * Keeps every view and count it needs, so the photo load and the UI update in onPostExecute
     * can run after updateContactView has returned.
     */
    private class UpdateContactTask @RequiresPermission(Manifest.permission.READ_CONTACTS) constructor(
            private val syncContactHolder: SyncContactHolder,
            private val contactUpdatesHolder: ContactUpdatesHolder,
            private val syncUpdateContactView: SyncUpdateContactView,
            private val contactsCount: Int,
            private val eventNumber: Int,
            private val syncSmallTitleView: View,
            private val updatedContactImageView: CircleImageViewContainer,
            private val innerSpinningView: View) : AsyncTaskEx<Void, Bitmap, Bitmap?>() {

        @SuppressLint("MissingPermission")
        @RequiresPermission(Manifest.permission.READ_CONTACTS)
        override fun doInBackground(vararg params: Void): Bitmap? {
            val contact = syncContactHolder.contact
            val contactKey = contact.contactKey

            var contactBitmap: Bitmap? = null

            // A photo is loaded only when there is at least one update; with none, the task
            // returns null and onPostExecute shows the placeholder.
            val allUpdates = contactUpdatesHolder.allUpdates
            if (!allUpdates.isEmpty()) {
                val firstSyncField = allUpdates[0]

                var imageWidth = innerSpinningView.width
                // A width of zero or less means the spinner has not been laid out yet, so a fixed
                // 173 dp, converted by DimensionUtils, becomes the square image size.
                if (imageWidth <= 0) {
                    val context = syncUpdateContactView.context
                    imageWidth = DimensionUtils.dpToPx(context, 173f).toInt()
                }

                // Only the first update is checked. If it is a photo, the new image is fetched
                // from its URL; any other first field goes straight to the cached photo.
                if (firstSyncField.type == SyncFieldType.PHOTO) {
                    val socialContactImageUrl = (firstSyncField as PhotoSyncField).url
                    contactBitmap = ImageAccessHelper.INSTANCE.getBitmap(socialContactImageUrl, imageWidth, imageWidth, true, true, true, false)
                }

                // Falls back to the contact's stored photo, looked up by contact key, also when
                // the URL load returned null.
                if (contactBitmap == null)
                    contactBitmap = ContactCache.instance.loadContactPhoto(contactKey, true, true, imageWidth, imageWidth)
            }

            return contactBitmap

        }

        override fun onPostExecute(bitmap: Bitmap?) {
            super.onPostExecute(bitmap)
            // Stops the spinner animation before hiding it, then swaps the small title for the
            // contact view.
            innerSpinningView.animate().cancel()
            innerSpinningView.visibility = View.GONE
            syncUpdateContactView.setVisibility(View.VISIBLE)
            syncSmallTitleView.visibility = View.GONE

            updatedContactImageView.visibility = View.VISIBLE
            // A null bitmap clears the circle image and shows the placeholder drawable; a loaded
            // bitmap clears the placeholder so only the photo shows.
            if (bitmap == null) {
                updatedContactImageView.circleImageView!!.setImageBitmap(null)
                updatedContactImageView.placeholderImageView!!.setImageResource(R.drawable.sync_button_no_image_placeholder)
            } else {
                updatedContactImageView.circleImageView!!.setImageBitmap(bitmap)
                updatedContactImageView.placeholderImageView!!.setImageBitmap(null)
            }

            syncUpdateContactView.setContactName(syncContactHolder.contact.displayName)
            syncUpdateContactView.showContactNameView()
            syncUpdateContactView.showUpdatedText()
            syncUpdateContactView.updateContactUpdatesIconsViews(contactUpdatesHolder.allUpdates)
            syncUpdateContactView.setProgress(eventNumber, contactsCount)
        }
    }
}
