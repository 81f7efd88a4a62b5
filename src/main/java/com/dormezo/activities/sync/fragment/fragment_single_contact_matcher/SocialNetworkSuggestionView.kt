/*
 * Builds one row for a social network match of a device contact, showing a name, a network logo, a
 * short description taken from the network's sync fields and a profile picture. The picture comes
 * from the image cache when it is there. Otherwise a tinted placeholder is shown while an
 * ImageLoadingFromUrlTask downloads the picture, then swaps it in with a fade and notifies the
 * optional listener. Clicks on the content area go to the group controller, which decides the
 * checked state and calls back setChecked, and a click on the picture opens the network profile.
 * MECARD rows hide their checkbox and get no content click listener, so they become active only
 * through the controller.
 */
package com.dormezo.activities.sync.fragment.fragment_single_contact_matcher

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.UiThread
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.AddressSyncField
import com.dormezo.sync.sync_model.CompanySyncField
import com.dormezo.sync.sync_model.EmailSyncField
import com.dormezo.sync.sync_model.JobTitleSyncField
import com.dormezo.sync.sync_model.PhoneSyncField
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.sync.sync_model.SyncFieldType
import com.dormezo.sync.sync_model.WebsiteSyncField
import com.dormezo.sync.sync_model.extractors.ISyncFieldCollectionExtractor
import com.dormezo.sync.sync_model.extractors.ISyncFieldExtractor
import com.dormezo.syncmeapp.R
import com.dormezo.tools.ui.customViews.DormeZoCheckableRelativeLayout
import com.dormezo.utils.images.CircularImageUtil
import com.dormezo.utils.images.ImageAccessHelper
import com.dormezo.utils.ImageLoadingFromUrlTask
import unnamed.PhoneHelper
import unnamed.SocialProfileOpener
import com.dormezo.syncmeapp.databinding.SocialNetworkSuggestionBinding
import unnamed.TextJoinUtil
import unnamed.ViewFader
import unnamed.setTextSafely

class SocialNetworkSuggestionView(context: Context,
                                  contactEntity: SyncContactHolder,
                                  socialNetworkType: SocialNetworkType,
                                  @JvmField val networkEntity: SocialNetwork,
                                  private val networkFriendsImagesFinishedLoadingListener: SingleContactMatcherFragment.INetworkFriendsImagesFinishedLoadingListener?) : DormeZoCheckableRelativeLayout(context) {
    private val binding: SocialNetworkSuggestionBinding
    private val contact: SyncDeviceContact = contactEntity.contact

    /**
     * Starts as the cached bitmap or null, and is replaced only when a download succeeds.
     */
    private var imageBitmap: Bitmap?
    private val downloadImageTask: ImageLoadingFromUrlTask?
    @JvmField
    val isMeCardNetworkType: Boolean = socialNetworkType == SocialNetworkType.MECARD
    @JvmField
    var groupController: NetworkSuggestionsGroupController? = null

    init {
        // Inflates the layout directly into this view, so the binding's children become children
        // of this row.
        binding = SocialNetworkSuggestionBinding.inflate(LayoutInflater.from(context), this, true)

        if (isMeCardNetworkType)
            binding.checkBox.visibility = View.GONE
        else
            binding.checkBox.visibility = View.VISIBLE

        //setting full name
        binding.fullNameTextView.text = networkEntity.fullName

        //setting network icon
        binding.networkLogoImageView.setImageResource(networkEntity.type.socialNetworkResources.networkLogoRounded)

        //setting click listeners
        if (!isMeCardNetworkType)
            binding.contentLayout.setOnClickListener { v -> handleCheckBoxClick(this, v) }

        binding.profileImageView.setOnClickListener { v -> openNetworkProfile(this, v) }

        //set description text view
        initDescriptionTextView()

        //setting image
        val cachedImage = ImageAccessHelper.INSTANCE.getBitmapFromCache(networkEntity.smallImageUrl)
        this.imageBitmap = cachedImage
        if (cachedImage != null) {
            //the image was in cache, show it immediately
            downloadImageTask = null
            setImageBitmap(cachedImage)
        } else {
            //no image in cache: set a default image and start downloading the real one

            //load default image
            val defaultColor = CircularImageUtil.getBackgroundColorToUse(contact.contactPhoneNumber, contact.contactKey, networkEntity.smallImageUrl, networkEntity.fullName)
            binding.profileImageView.setImageResource(R.drawable.ic_identity_white, defaultColor)

            //create image downloading
            downloadImageTask = object : ImageLoadingFromUrlTask(networkEntity.smallImageUrl) {
                // Only a non-null result updates the picture and notifies the listener, so a
                // failed download leaves the placeholder in place and sends no notification.
                override fun onPostExecute(result: Bitmap?) {
                    if (result != null) {
                        networkFriendsImagesFinishedLoadingListener?.onNetworkFriendsImagesFinishedLoading()

                        imageBitmap = result
                        setImageBitmap(result)
                        ViewFader.fadeIn(binding.profileImageView)
                    }
                }
            }

            // The download starts during construction, so cancelLoadingTasks is the only way to
            // stop it later.
            downloadImageTask.execute()
        }
    }

    private fun initDescriptionTextView() {
        val sb = StringBuilder()

        for (syncFieldType in SyncFieldType.SYNC_FIELDS_ORDER_TO_SHOW_IN_UI) {
            val syncField: Any?
            var strFieldValue: String? = null

            //if field is not a collection, simply take its value. otherwise take the first value in the collection
            if (!syncFieldType.details.isCollection) {
                // Class.newInstance needs an accessible no-argument constructor and throws if the
                // handler class lacks one.
                syncField = (syncFieldType.syncFieldHandlerClass.newInstance() as ISyncFieldExtractor<*>).getValue(networkEntity)
            } else {
                val syncFieldCollectionExtractor = syncFieldType.syncFieldHandlerClass.newInstance() as ISyncFieldCollectionExtractor<*>
                val syncFieldsCollection = syncFieldCollectionExtractor.getValue(networkEntity)
                if (syncFieldsCollection == null || syncFieldsCollection.isEmpty())
                    continue
                syncField = syncFieldsCollection[0]
            }


            // The type checks are independent, so a field matching none of them leaves
            // strFieldValue null and adds no text.
            if (syncField is JobTitleSyncField) {
                strFieldValue = syncField.jobTitle
            }

            if (syncField is CompanySyncField) {
                strFieldValue = syncField.company
            }

            //Website
            if (syncField is WebsiteSyncField) {
                strFieldValue = syncField.website.address
            }

            //Address
            if (syncField is AddressSyncField) {
                val address = syncField.address
                // A null address contributes nothing, while a non-null one joins its street, city,
                // state and country with ", ".
                if (address != null)
                    strFieldValue = TextJoinUtil.joinWithDelimiter(", ", address.street, address.city, address.state, address.country)
            }

            //Email
            if (syncField is EmailSyncField) {
                strFieldValue = syncField.email.address
            }

            //Phone
            if (syncField is PhoneSyncField) {
                strFieldValue = PhoneHelper.formatNumber(syncField.phone.number)
            }

            // The newline is added only between entries, so the text never starts or ends with
            // one.
            if (!strFieldValue.isNullOrBlank()) {
                if (sb.isNotEmpty())
                    sb.append("\n")
                sb.append(strFieldValue)
            }
        }

        val displayString = sb.toString()
        setTextSafely(binding.descriptionTextView, displayString)

        //center the texts vertically if there is no description
        if (displayString.isEmpty()) {
            binding.contentLayout.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            binding.detailsLayout.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        } else {
            binding.contentLayout.gravity = Gravity.START
            binding.detailsLayout.gravity = Gravity.START
        }
    }

    @UiThread
    private fun setImageBitmap(result: Bitmap) {
        binding.profileImageView.setImageBitmap(result)
    }

    @UiThread
    fun cancelLoadingTasks() {
        // The task is null when the picture came from the cache, so there is nothing to cancel in
        // that case.
        if (downloadImageTask != null) {
            downloadImageTask.cancel(true)
        }
    }

    /**
     * Changes only the checkbox widget without calling the superclass, so calling this directly
     * leaves the group controller's active item unchanged.
     */
    override fun setChecked(isChecked: Boolean) {
        binding.checkBox.isChecked = isChecked
    }

    companion object {

        private fun openNetworkProfile(view: SocialNetworkSuggestionView, clickedView: View?) {
            // Casts the row's context to Activity, so the row must be created with an Activity
            // context or this click throws ClassCastException.
            SocialProfileOpener.openProfile(view.context as Activity, view.networkEntity.type.socialNetworkTypeBase, view.networkEntity)
        }

        private fun handleCheckBoxClick(view: SocialNetworkSuggestionView, clickedView: View?) {
            // Clicks are ignored until the row has been added to a group.
            view.groupController?.onCheckBoxPressed(view)
        }
    }
}
