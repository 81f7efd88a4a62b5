/*
 * Fills one search or call-history row from a FullSearchCallLogItem: title, description, text
 * colours, badge and round avatar. bindContact serves call-log rows backed by a CallerIdEntity and
 * bindSearchResult serves rows backed by a SearchEntity. Each sets its own texts, then hands
 * shared flags to bindCallerVisuals, which picks colours, badge and avatar. Context and avatar
 * size are read from the adapter once, at construction.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import com.dormezo.activities.main_activity.fragment_history.ContactIdEntityWrapper
import com.dormezo.activities.main_activity.fragment_history.ContactsAdapter
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.SearchEntity
import com.dormezo.caller_id.db.room.entity._id
import com.dormezo.syncmeapp.R
import com.dormezo.utils.getUnicodeFormatted
import com.dormezo.utils.glide.ContactIdEntityWrapperModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.images.CircularImageUtil
import com.dormezo.utils.images.CircularPlaceholderDrawable
import com.dormezo.utils.types.PhoneTypeUtils
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * Binds a single search / call history row: title, description, badge and avatar.
 */
class ContactCallerBinder(
    val adapter: ContactSearchHistoryAdapter,
    val binding: SearchHistoryItemBinding,
    val item: FullSearchCallLogItem,
    val colors: ContactsAdapter.Colors
) {
    val context: Context = adapter.context
    val imageSize = adapter.avatarSize
    /**
     * Read only inside updateVisibility, so it must be set before bindContact or bindSearchResult
     * to affect the call button.
     */
    var hideNumber = false

    fun bindContact() {
        // The cast throws ClassCastException unless the row wraps a CallerIdEntity; search rows
        // must go through bindSearchResult.
        val contactIdEntity = item.data.contactIdEntity as CallerIdEntity

        val historyEntryId = contactIdEntity._id
        val contactIdEntityWrapper = item.data

        updateVisibility(historyEntryId)

        val isDeviceContact = contactIdEntityWrapper.deviceContact != null || contactIdEntity.isDeviceContact
        val incoming = contactIdEntity.isIncoming
        // Order decides the icon: a blocked incoming call shows the reject icon even if also
        // missed, and a missed call outranks the plain incoming or outgoing icon.
        val callIconRes = when {
            incoming && contactIdEntity.isBlocked -> R.drawable.reject_icon
            contactIdEntity.isMissed -> R.drawable.ic_call_missed
            incoming -> R.drawable.incoming_icon
            else -> R.drawable.outgoing_icon
        }

        val contactName = contactIdEntityWrapper.name
        val isNameEmpty = contactName.isNullOrEmpty()
        val callCount = item.recentCallsCount

        val formattedPhoneInUi = contactIdEntityWrapper.formattedPhoneNumber
        // A precomputed formattedTitle wins. Otherwise a missing formatted number gives the
        // private-number text even when a name exists. The name, or the number when the name is
        // null or empty, appears bare only for exactly one call. For example, no name and
        // callCount 3 formats the number with 3; a count of 0 also takes the with-count format.
        val titleStr = item.formattedTitle
            ?: when {
                formattedPhoneInUi == null -> context.getString(R.string.private_number)
                isNameEmpty -> when (callCount) {
                    1 -> formattedPhoneInUi
                    else -> context.getString(R.string.fragment_history__recent_call_title_format_with_count, formattedPhoneInUi, callCount)
                }
                else -> when (callCount) {
                    1 -> contactName
                    else -> context.getString(R.string.fragment_history__recent_call_title_format_with_count, contactName, callCount)
                }
            }

        // Falls back to the formatted number, so it is null when neither is present.
        val subtitle = item.formattedSubtitle ?: formattedPhoneInUi

        binding.titleTextView.text = titleStr
        binding.phoneTextView.text = subtitle

        binding.descTextView.applyCompoundDrawables(callIconRes)

        // First match wins: a positive spam report count, then the likely-spam flag, then the
        // phone type label for device contacts, then the formatted number when a name fills the
        // title.
        val spamLine = when {
            contactIdEntity.reportedAsSpam > 0 ->
                context.getString(R.string.com_dormezo_reported_as_spam, contactIdEntity.reportedAsSpam)
            contactIdEntity.isBigSpammer -> context.getString(R.string.likely_spam)
            isDeviceContact && contactIdEntityWrapper.phoneType != null ->
                PhoneTypeUtils().getDescription(context, contactIdEntityWrapper.phoneType)
            !isNameEmpty && formattedPhoneInUi != null ->
                formattedPhoneInUi.getUnicodeFormatted()
            else -> null
        }

        // With no extra line the description is just the formatted date; otherwise date and line
        // are joined through the description format string.
        binding.descTextView.text = if (spamLine.isNullOrBlank()) {
            contactIdEntityWrapper.formattedDate
        } else {
            context.getString(R.string.fragment_history__description, contactIdEntityWrapper.formattedDate, spamLine)
        }

        bindCallerVisuals(
            contactIdEntityWrapper,
            contactIdEntity.isMissed,
            isDeviceContact,
            contactIdEntity.reportedAsSpam > 0,
            contactIdEntity.isBigSpammer,
            contactIdEntity.isFraud,
            contactIdEntity.isBusiness,
            contactIdEntity.phoneNumber,
            contactIdEntityWrapper.contactKey,
            contactIdEntity.thumbnailPath,
            contactName
        )
    }

    /**
     * Search rows have no call direction: no call icon is set, and isMissed is passed as false, so
     * the description never takes the missed-call colour. Only the wrapper's device contact marks
     * a device contact.
     */
    fun bindSearchResult() {
        val contactIdEntity = item.data.contactIdEntity as SearchEntity
        val historyEntryId = contactIdEntity._id
        val contactIdEntityWrapper = item.data

        updateVisibility(historyEntryId)

        val isDeviceContact = contactIdEntityWrapper.deviceContact != null
        // A null or empty name falls back to the raw phone number, so the title can still be null
        // when both are absent.
        val contactName = contactIdEntityWrapper.name?.takeIf { it.isNotEmpty() } ?: contactIdEntity.phoneNumber

        binding.titleTextView.text = contactName

        // Passes resource 0 where bindContact passes a call-direction icon.
        binding.descTextView.applyCompoundDrawables(0)

        val spamLine = when {
            contactIdEntity.reportedAsSpam > 0 ->
                context.getString(R.string.com_dormezo_reported_as_spam, contactIdEntity.reportedAsSpam)
            contactIdEntity.isBigSpammer -> context.getString(R.string.likely_spam)
            else -> null
        }

        // The description is the formatted number, or null when the entity has no number; a spam
        // line is joined to it with the format string bindContact uses for the date.
        binding.descTextView.text =
            if (spamLine.isNullOrBlank()) contactIdEntity.phoneNumber?.getUnicodeFormatted()
            else context.getString(R.string.fragment_history__description, contactIdEntity.phoneNumber?.getUnicodeFormatted(), spamLine)

        bindCallerVisuals(
            contactIdEntityWrapper,
            false,
            isDeviceContact,
            contactIdEntity.reportedAsSpam > 0,
            contactIdEntity.isBigSpammer,
            contactIdEntity.isFraud,
            contactIdEntity.isBusiness,
            contactIdEntity.phoneNumber,
            contactIdEntityWrapper.contactKey,
            contactIdEntity.thumbnailPath,
            contactName
        )
    }

    /**
     * Exactly one branch runs, in priority fraud, spam report or likely spam, business, then
     * everything else. Every branch sets both text colours and a title badge, so a rebind of the
     * same views keeps nothing from before. The avatar loads through Glide at imageSize square
     * with a circle crop. Fraud and spam rows load their placeholder drawable itself, so no
     * contact image is fetched.
     */
    fun bindCallerVisuals(
        contactIdEntityWrapper: ContactIdEntityWrapper,
        isMissed: Boolean,
        isDeviceContact: Boolean,
        isReportedAsSpam: Boolean,
        isBigSpammer: Boolean,
        isFraud: Boolean,
        isBusiness: Boolean,
        phoneNumber: String?,
        contactKey: String?,
        thumbnailPath: String?,
        contactName: String?
    ) {
        val contactImageView = binding.photoImageView
        val size = imageSize

        when {
            // fraud
            isFraud -> {
                binding.titleTextView.setTextColor(colors.fraudColor)
                binding.descTextView.setTextColor(colors.fraudColor)
                binding.titleTextView.applyBadge(BadgeType.Fraud)
                // The shield drawable in the fraud colour serves as loaded image, placeholder and
                // error image alike.
                val errorPlaceholder = CircularPlaceholderDrawable(
                    colors.fraudColor,
                    null,
                    AppCompatResources.getDrawable(context, R.drawable.ic_shiled)
                )

                Glide.with(context)
                    .load(errorPlaceholder)
                    .apply(
                        RequestOptions()
                            .placeholder(errorPlaceholder)
                            .error(errorPlaceholder)
                            .centerCrop()
                    )
                    .override(size, size)
                    .optionalTransform(CircleCrop())
                    .into(contactImageView)
            }

            // spammers
            isReportedAsSpam || isBigSpammer -> {
                binding.titleTextView.setTextColor(colors.spamOrBlocked)
                binding.descTextView.setTextColor(colors.spamOrBlocked)
                binding.titleTextView.applyBadge(BadgeType.Spammer)
                val errorPlaceholder = CircularPlaceholderDrawable(
                    colors.spamOrBlocked,
                    null,
                    AppCompatResources.getDrawable(context, R.drawable.ic_shiled)
                )

                Glide.with(context)
                    .load(errorPlaceholder)
                    .apply(
                        RequestOptions()
                            .placeholder(errorPlaceholder)
                            .error(errorPlaceholder)
                            .centerCrop()
                    )
                    .override(size, size)
                    .optionalTransform(CircleCrop())
                    .into(contactImageView)
            }

            // business
            isBusiness -> {
                binding.titleTextView.setTextColor(colors.titleText)
                // A missed call tints only the description, reusing the spam colour; the title
                // keeps the normal colour.
                binding.descTextView.setTextColor(if (isMissed) colors.spamOrBlocked else colors.descText)
                binding.titleTextView.applyBadge(BadgeType.Business)
                val errorPlaceholder = CircularImageUtil.createCircularPlaceholder(ActivityUtils.getColor(context, R.color.businessBadgeColor), R.drawable.ic_building)

                // Unlike the fraud and spam branches, business and normal rows load the contact's
                // own image model and allow Glide's automatic disk cache.
                Glide.with(context)
                    .load(ContactIdEntityWrapperModel(contactIdEntityWrapper).asGlideModel())
                    .apply(
                        RequestOptions()
                            .placeholder(errorPlaceholder)
                            .error(errorPlaceholder)
                            .centerCrop()
                    )
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .override(size, size)
                    .optionalTransform(CircleCrop())
                    .into(contactImageView)
            }

            // normal contacts
            else -> {
                binding.titleTextView.setTextColor(colors.titleText)
                binding.descTextView.setTextColor(if (isMissed) colors.spamOrBlocked else colors.descText)
                // getBadgeIcon checks in order: reported spam gives the red logo; a non-device
                // contact whose item.data.name is non-empty gives the identity logo; a starred
                // contact gives the favourite icon; otherwise 0.
                binding.titleTextView.setStartDrawableRes(getBadgeIcon(isReportedAsSpam, isDeviceContact, contactIdEntityWrapper.isStarred))
                // Built from number, contact key, thumbnail path and name; covers both loading and
                // failure.
                val errorPlaceholder = CircularImageUtil.createCircularPlaceholder(phoneNumber, contactKey, thumbnailPath, contactName)

                Glide.with(context)
                    .load(ContactIdEntityWrapperModel(contactIdEntityWrapper).asGlideModel())
                    .apply(
                        RequestOptions()
                            .placeholder(errorPlaceholder)
                            .error(errorPlaceholder)
                            .centerCrop()
                    )
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .override(size, size)
                    .optionalTransform(CircleCrop())
                    .into(contactImageView)
            }
        }
    }

    // region helpers

    fun getBadgeIcon(isReportedAsSpam: Boolean, isDeviceContact: Boolean, isDormeZoOrDeviceStarred: Boolean): Int =
        if (isReportedAsSpam) R.drawable.identity_logo_red
        else if (!isDeviceContact && item.data.name?.isNotEmpty() == true) R.drawable.identity_logo
        else if (isDormeZoOrDeviceStarred) R.drawable.favourite_icon
        else 0

    fun updateVisibility(historyEntryId: Long) {
        val phoneNumber = item.data.contactIdEntity.phoneNumber
        val header = phoneNumber == null || phoneNumber.isBlank()
        // The call button is hidden when hideNumber is set or the number is null or blank;
        // INVISIBLE keeps its layout space, unlike GONE.
        binding.phoneCallButton.visibility = if (hideNumber || header) View.INVISIBLE else View.VISIBLE
        // The photo progress bar is hidden on every bind.
        binding.photoProgressBar.visibility = View.GONE
    }

// endregion
}
