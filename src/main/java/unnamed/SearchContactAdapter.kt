/*
 * Binds ContactItem rows of a search list into FullSearchContactItemBinding views, choosing title
 * colour, badge and photo by fraud, spam, business or phonebook status. onBind compares each row's
 * contact key with the previous row's, so repeated rows of one contact hide title and photo;
 * bindContactItem then fills the views and wires debounced clicks. Row clicks go to
 * onItemClickListener, and call-button clicks pass the item's dialNumber to
 * onPhoneCallClickListener. By default these log an analytics event and open contact details, or
 * normalize and dial the number. Colours and image size are read from the context lazily.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.utils.getColorCompat
import com.dormezo.syncmecore.utils.getThemeColor
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.composite.adapter.KDelegateViewBindingAdapter
import com.dormezo.utils.glide.SyncDeviceContactModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.images.CircularImageUtil
import com.dormezo.utils.images.CircularPlaceholderDrawable
import com.dormezo.utils.inflater
import com.dormezo.utils.setDebounceClickListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * The listener defaults call the companion helpers, and the item-click default captures the
 * analytics parameter declared before it. Callers can replace either listener without subclassing.
 */
open class SearchContactAdapter(
    private val context: Context,
    private val analytics: Analytics = EntryPointAccess.getApp(context).analytics(),
    private val onItemClickListener: (ContactItem) -> Unit = { onContactClicked(analytics, context, it) },
    private val onPhoneCallClickListener: (String) -> Unit = { dialPhone(context, it) }
) : KDelegateViewBindingAdapter<ContactItem>() {

    // Lazy, so each resource is read from the context on first use in bindContactItem and then
    // reused for every later row.
    private val imageSize: Int by lazy { resolveImageSize() }
    private val spamColor: Int by lazy { resolveSpamColor() }
    private val suspectedFraudColor: Int by lazy { resolveSuspectedFraudColor() }
    // The theme's textColorPrimary; the business and default branches both use it for the title.
    private val businessColor: Int by lazy { resolveTextColorPrimary() }

    override val layoutId: Int = R.layout.view_full_search_contact_item

    override val bindingFactory: (View) -> ViewBinding = FullSearchContactItemBinding::bind

    private fun resolveTextColorPrimary(): Int {
        return context.getThemeColor(android.R.attr.textColorPrimary)
    }

    private fun onRootClick(contact: ContactItem, view: View) {
        onItemClickListener.invoke(contact)
    }

    // Passes the item's dialNumber, not the phoneNumber shown in the title, to the call listener.
    private fun onPhoneClick(contact: ContactItem, view: View) {
        onPhoneCallClickListener.invoke(contact.dialNumber())
    }

    private fun resolveImageSize(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)
    }

    private fun resolveSuspectedFraudColor(): Int {
        return context.getColorCompat(R.color.suspectedFraudColor)
    }

    private fun resolveSpamColor(): Int {
        return context.getColorCompat(R.color.spamColor)
    }

    private fun bindContactItem(
        wasPreviousAlreadyShown: Boolean,
        contactItem: ContactItem,
        binding: FullSearchContactItemBinding
    ) {
        // A continuation row hides the title, the social indicator and the photo, keeping only the
        // name and click handlers. The title's compound drawables are also cleared, because a
        // recycled view may still carry a badge from an earlier row.
        if (wasPreviousAlreadyShown) {
            binding.titleTextView.isVisible = false
            binding.titleTextView.clearCompoundDrawables()
            binding.socialNetworkIndicator.isVisible = false
            binding.photoImageView.isVisible = false
        } else {
            binding.titleTextView.isVisible = true
            // The title shows the phone number, while phoneTextView further down gets the display
            // name.
            binding.titleTextView.text = contactItem.phoneNumber
            // Shown only when the header metadata has at least one match. Null metadata, a null
            // header and null matches all count as empty, which hides the indicator.
            val shouldShowSocialNetworkIndicator =
                !contactItem.deviceContact.metadata?.header?.matches.isNullOrEmpty()
            // A non-null contactKey marks a phonebook contact. It sets the analytics number_type
            // and chooses the icon in the default branch.
            val isPhonebookContact = contactItem.deviceContact.contactKey != null

            // The first matching case wins, in the order fraud, spam, business, default. For
            // example, an item that is both fraud and business shows only the fraud colour and
            // badge.
            when {
                contactItem.isFraud -> {
                    binding.titleTextView.setTextColor(suspectedFraudColor)
                    binding.titleTextView.applyBadge(BadgeType.Fraud)
                    // Fraud and spam rows load the placeholder drawable itself, so the photo is
                    // always the tinted shield and no contact image is fetched.
                    val placeholderDrawable = CircularPlaceholderDrawable(
                        suspectedFraudColor,
                        null,
                        AppCompatResources.getDrawable(context, R.drawable.ic_shiled)
                    )
                    Glide.with(context).load(placeholderDrawable)
                        .apply(RequestOptions().placeholder(placeholderDrawable).error(placeholderDrawable).circleCrop())
                        .override(imageSize, imageSize)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.photoImageView)
                    // Tracked each time a fraud row is bound as a first row, so rebinding the same
                    // row logs the event again.
                    analytics.track(
                        EventToProvider.fraud_indicator_shown,
                        mapOf(
                            "source" to "search",
                            "number_type" to if (isPhonebookContact) "known" else "unknown"
                        )
                    )
                }
                // Either condition is enough. For example, reportedAsSpam = 1 with isBigSpammer
                // false still takes this branch.
                contactItem.reportedAsSpam > 0 || contactItem.isBigSpammer -> {
                    binding.titleTextView.setTextColor(spamColor)
                    binding.titleTextView.applyBadge(BadgeType.Spammer)
                    val placeholderDrawable = CircularPlaceholderDrawable(
                        spamColor,
                        null,
                        AppCompatResources.getDrawable(context, R.drawable.ic_shiled)
                    )
                    Glide.with(context).load(placeholderDrawable)
                        .apply(RequestOptions().placeholder(placeholderDrawable).error(placeholderDrawable).circleCrop())
                        .override(imageSize, imageSize)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.photoImageView)
                }
                contactItem.isBusiness -> {
                    binding.titleTextView.setTextColor(businessColor)
                    binding.titleTextView.applyBadge(BadgeType.Business)
                    // The business placeholder uses a fixed colour and building icon. It shows
                    // while the contact image loads, and stays if the load fails.
                    val businessBadgeColor = context.getColorCompat(R.color.businessBadgeColor)
                    val placeholderDrawable = CircularImageUtil.createCircularPlaceholder(
                        businessBadgeColor,
                        R.drawable.ic_building
                    )
                    // Business and default rows fetch the contact's own image through its Glide
                    // model, with all disk caching enabled, cropped to a circle at imageSize.
                    Glide.with(context).load(SyncDeviceContactModel(contactItem.deviceContact).asGlideModel())
                        .apply(RequestOptions().placeholder(placeholderDrawable).error(placeholderDrawable).circleCrop())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(imageSize, imageSize)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.photoImageView)
                }
                else -> {
                    binding.titleTextView.setTextColor(businessColor)
                    // A starred phonebook contact gets the star icon and other phonebook contacts
                    // get no icon. Contacts outside the phonebook get the Dormezo badge.
                    if (isPhonebookContact) {
                        if (contactItem.deviceContact.isStarred) {
                            binding.titleTextView.applyCompoundDrawables(right = R.drawable.favourite_icon)
                        } else {
                            binding.titleTextView.clearCompoundDrawables()
                        }
                    } else {
                        binding.titleTextView.applyBadge(BadgeType.Dormezo)
                    }
                    // Built from the contact's number, key, big photo URL and name; a null
                    // bigPhoto passes a null URL.
                    val placeholderDrawable = CircularImageUtil.createCircularPlaceholder(
                        contactItem.deviceContact.contactPhoneNumber,
                        contactItem.deviceContact.contactKey,
                        contactItem.deviceContact.bigPhoto?.url,
                        contactItem.deviceContact.displayName
                    )
                    Glide.with(context).load(SyncDeviceContactModel(contactItem.deviceContact).asGlideModel())
                        .apply(RequestOptions().placeholder(placeholderDrawable).error(placeholderDrawable).circleCrop())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(imageSize, imageSize)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.photoImageView)
                }
            }

            // Set after the branch, so every branch applies them. They also undo the hiding a
            // recycled view got while it showed a continuation row.
            binding.socialNetworkIndicator.isVisible = shouldShowSocialNetworkIndicator
            binding.photoImageView.isVisible = true
        }

        // Applied to continuation and first rows alike, so every row shows its own display name.
        binding.phoneTextView.text = contactItem.displayName

        // Listeners are reset on every bind, so a recycled view acts on the item it now holds, not
        // the one it held before.
        binding.root.setDebounceClickListener { onRootClick(contactItem, it) }
        binding.phoneCallButton.setDebounceClickListener { onPhoneClick(contactItem, it) }
    }

    // Inflates with attachToRoot false so the list attaches the view itself. The parent must be a
    // ViewGroup, or the cast throws.
    override fun createViewHolder(parent: View): KViewHolder {
        val binding = FullSearchContactItemBinding.inflate(context.inflater, parent as ViewGroup, false)
        return ContactViewHolder(binding, ::onCreated)
    }

    // Claims a position only when its item is a ContactItem, leaving other item types to other
    // delegates.
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is ContactItem
    }

    // Example: rows with keys A, A, B bind as shown, continuation, shown. If getItem returns null
    // for the previous position, the null key never equals this row's non-null key, so the row is
    // shown in full.
    override fun onBind(position: Int, item: ContactItem, viewHolder: KViewHolder) {
        // Rows following a row of the same contact hide the title and the photo
        val wasPreviousAlreadyShown = if (position > 0 && item.deviceContact.contactKey != null) {
            // Only a known contact key ties two rows to one contact; rows without a key, or after
            // a header, always show their title and photo.
            getItem(position - 1)?.deviceContact?.contactKey == item.deviceContact.contactKey
        } else {
            false
        }
        viewHolder.layout<FullSearchContactItemBinding> {
            bindContactItem(wasPreviousAlreadyShown, item, this)
        }
    }

    // Narrows the base holder's binding to FullSearchContactItemBinding.
    class ContactViewHolder(
        override val binding: FullSearchContactItemBinding,
        onCreated: (ViewBinding) -> Unit
    ) : KViewHolder(binding, onCreated)

    companion object {

        /**
         * Default row-click action. It tracks the result-clicked event with source call_log, then
         * opens contact details for the item.
         */
        private fun onContactClicked(analytics: Analytics, context: Context, contactItem: ContactItem) {
            analytics.track(
                EventToProvider.call_history_search_result_clicked,
                mapOf("source" to "call_log")
            )
            ContactDetailsNavigator.startContactDetails(context, contactItem)
        }

        private fun dialPhone(context: Context, phoneNumber: String) {
            // Falls back to the raw number when normalizePhone returns null, so dialling is still
            // attempted.
            val phone = PhoneHelper.normalizePhone(phoneNumber) ?: phoneNumber
            ThirdPartyIntentsUtil.dialPhone(context, phone)
        }
    }

}
