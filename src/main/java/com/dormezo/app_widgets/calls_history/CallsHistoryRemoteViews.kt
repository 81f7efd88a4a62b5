/*
 * Turns recent caller-id records into rows for a widget list and fills each row's RemoteViews.
 * loadRows reads the records, sorts them newest first, attaches each record's device contact, and
 * collapses runs of consecutive calls to the same normalized number into one CallRow that keeps
 * the run length. The expected order is loadRows once, then createRemoteViews and bindRow for each
 * row; showViewMore switches the same layout to its "view more" item instead. A row's photo is
 * either a bitmap prefetched with getContactGlideModel and loadPhotoBitmap or a generated colored
 * circle. Spam and fraud rows get no photo and are tinted instead.
 */
package com.dormezo.app_widgets.calls_history

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.DrawableRes
import androidx.annotation.WorkerThread
import androidx.appcompat.content.res.AppCompatResources

import com.bumptech.glide.Glide
import com.dormezo.activities.main_activity.fragment_history.ContactIdEntityWrapper
import com.dormezo.activities.main_activity.fragment_history.domain.GetPhoneToDeviceContactMapUseCase
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.timestamp
import com.dormezo.syncmeapp.R
import com.dormezo.utils.date_generator.DateNameGenerator
import com.dormezo.utils.glide.ContactGlideModel
import com.dormezo.utils.glide.ContactIdEntityWrapperModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.glide.hasNoKey
import com.dormezo.utils.glide.hasNoUrls
import com.dormezo.utils.images.CircularImageUtil

import java.util.ArrayList
import java.util.Comparator
import java.util.concurrent.ConcurrentHashMap

import kotlin.comparisons.compareValues

import unnamed.ActivityUtils
import unnamed.ContactCache
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import unnamed.PhoneHelper

/**
 * Builds and binds the [RemoteViews] rows of the calls history widget's list.
 */
class CallsHistoryRemoteViews(private val context: Context) {

    /**
     * Created once per instance and reused to format the time text of every row bound in bindRow.
     */
    private val dateNameGenerator: DateNameGenerator = DateNameGenerator.DateNameGenerator1(context, true, false)

    /**
     * Must run off the main thread because it queries the caller-id database. Only adjacent calls
     * merge: the sorted numbers A, A, B, A give three rows, A×2, B×1 and A×1. Calls with a null or
     * empty number normalize to null, so consecutive private calls also merge into one row.
     */
    @SuppressLint("MissingPermission")
    @WorkerThread
    fun loadRows(): List<CallRow> {
        ContactCache.reloadIfNeeded(false)
        // A null result becomes an empty list, so no records means no rows.
        val calls = CallerIdDBManager.getRecentCallerIdItems().orEmpty()
            .sortedWith(TimestampDescComparator())
        val phoneToDeviceContact = GetPhoneToDeviceContactMapUseCase(calls)
        // The cache lasts for one loadRows call. Each number is normalized twice, once as the
        // current call and once in the look-ahead, so caching avoids repeating the normalization
        // work.
        val normalizeCache = ConcurrentHashMap<String, String>()

        val rows = ArrayList<CallRow>(calls.size)
        var i = 0
        while (i < calls.size) {
            val caller = calls[i] as CallerIdEntity
            val normalizedPhoneNumber = normalizePhoneNumberCached(normalizeCache, caller)
            val wrapper = ContactIdEntityWrapper(
                contactIdEntity = caller,
                deviceContact = caller.phoneNumber?.let { phoneToDeviceContact[it]?.get() },
                formattedPhoneNumber = normalizedPhoneNumber
            )
            // consecutive calls with the same normalized number are collapsed into one row
            var sameNumberCount = 1
            // i moves past the current call before the look-ahead, so the inner loop compares only
            // the calls after it. When the inner loop stops, i already points at the first call of
            // the next group.
            i++
            while (i < calls.size && normalizePhoneNumberCached(normalizeCache, calls[i] as CallerIdEntity) == normalizedPhoneNumber) {
                i++
                sameNumberCount++
            }
            // Because the list is sorted newest first, the wrapper always describes the newest
            // call of the run.
            rows += CallRow(wrapper, sameNumberCount)
        }
        return rows
    }

    fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.app_widget__calls_history__list_item)

    /**
     * Both visibilities are set here so that a row shows its call item regardless of what
     * showViewMore set. The spam count is passed on only when the caller is not a device contact
     * and has at least one report; otherwise it is 0, and setDescription reads that 0 as "show the
     * number".
     */
    fun bindRow(remoteViews: RemoteViews, row: CallRow, prefetchedPhotoBitmap: Bitmap?) {
        remoteViews.setViewVisibility(R.id.app_widget__calls_history__list_item__viewMoreView, View.GONE)
        remoteViews.setViewVisibility(R.id.app_widget__calls_history__list_item, View.VISIBLE)

        val wrapper = row.wrapper
        val callerIdEntity = wrapper.contactIdEntity as CallerIdEntity
        val name = wrapper.name
        val isOnDeviceContact = wrapper.deviceContact != null
        val shouldIndicateSpammer = !isOnDeviceContact && callerIdEntity.reportedAsSpam > 0
        val spamReportCount = if (shouldIndicateSpammer) callerIdEntity.reportedAsSpam else 0

        setCallIndicator(remoteViews, callerIdEntity)
        setName(remoteViews, wrapper, name, row.sameNumberCount)
        setAppIndication(remoteViews, wrapper, name, isOnDeviceContact)
        setDescription(remoteViews, wrapper, name, spamReportCount)
        remoteViews.setTextViewText(R.id.timeTextView, dateNameGenerator.formatDate(wrapper.timestamp))
        bindPhoto(remoteViews, wrapper, callerIdEntity, name, isOnDeviceContact, shouldIndicateSpammer, prefetchedPhotoBitmap)
        setClickIntent(remoteViews, callerIdEntity)
    }

    fun showViewMore(remoteViews: RemoteViews) {
        remoteViews.setViewVisibility(R.id.app_widget__calls_history__list_item__viewMoreView, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.app_widget__calls_history__list_item, View.GONE)
        remoteViews.setOnClickFillInIntent(R.id.app_widget__calls_history__list_item__viewMoreView, Intent())
    }

    /**
     * Order matters. A named caller who is not a device contact gets the identity logo even if
     * starred. A starred device contact gets the favourite icon. Every other row hides the
     * indicator.
     */
    fun setAppIndication(
        remoteViews: RemoteViews,
        wrapper: ContactIdEntityWrapper,
        name: String?,
        isOnDeviceContact: Boolean
    ) {
        val indicatorRes = when {
            !isOnDeviceContact && name?.isNotEmpty() == true -> R.drawable.widget_identity_logo
            wrapper.isStarred -> R.drawable.favourite_icon
            else -> null
        }
        if (indicatorRes == null) {
            remoteViews.setViewVisibility(R.id.app_widget__calls_history__list_item__appIndicationImageView, View.GONE)
        } else {
            remoteViews.setImageViewResource(R.id.app_widget__calls_history__list_item__appIndicationImageView, indicatorRes)
            remoteViews.setViewVisibility(R.id.app_widget__calls_history__list_item__appIndicationImageView, View.VISIBLE)
        }
    }

    /**
     * Blocked incoming calls are checked first, so a call that is both blocked and missed shows
     * the reject icon. Missed is checked before incoming. Any call that matches none of these
     * checks shows the outgoing icon.
     */
    fun setCallIndicator(remoteViews: RemoteViews, callerIdEntity: CallerIdEntity) {
        val indicatorRes = when {
            callerIdEntity.isIncoming && callerIdEntity.isBlocked -> R.drawable.reject_icon
            callerIdEntity.isMissed -> R.drawable.ic_call_missed_24_px
            callerIdEntity.isIncoming -> R.drawable.incoming_icon
            else -> R.drawable.outgoing_icon
        }
        remoteViews.setImageViewResource(R.id.app_widget__calls_history__list_item__callIndicatorImageView, indicatorRes)
    }

    /**
     * A null formatted number always shows the private-number text, even if a name exists. An
     * empty name falls back to the formatted number, and that text then gets the repeat count.
     */
    fun setName(
        remoteViews: RemoteViews,
        wrapper: ContactIdEntityWrapper,
        name: String?,
        sameNumberCount: Int
    ) {
        val formattedPhoneNumber = wrapper.formattedPhoneNumber
        val displayName = when {
            formattedPhoneNumber == null -> context.getString(R.string.private_number)
            name == null || name.isEmpty() -> formatName(formattedPhoneNumber, sameNumberCount)
            else -> formatName(name, sameNumberCount)
        }
        remoteViews.setTextViewText(R.id.nameTextView, displayName)
    }

    /**
     * With a count of 1 the name is returned unchanged. With a count of 3, the name and 3 are
     * passed into the format string.
     */
    fun formatName(name: String, sameCallsWithSameNumberCount: Int): String =
        if (sameCallsWithSameNumberCount == 1) name
        else context.getString(R.string.fragment_history__recent_call_title_format_with_count, name, sameCallsWithSameNumberCount)

    /**
     * When there is no name, the number is already the title, so the description is hidden and
     * cleared. Otherwise it shows the formatted number, or the reported-as-spam text when
     * spamReportCount is positive.
     */
    fun setDescription(
        remoteViews: RemoteViews,
        wrapper: ContactIdEntityWrapper,
        name: String?,
        spamReportCount: Int
    ) {
        if (name == null || name.isEmpty()) {
            remoteViews.setViewVisibility(R.id.descTextView, View.GONE)
            remoteViews.setTextViewText(R.id.descTextView, null as CharSequence?)
            return
        }
        remoteViews.setViewVisibility(R.id.descTextView, View.VISIBLE)
        val description = if (spamReportCount == 0) wrapper.formattedPhoneNumber
        else context.getString(R.string.com_dormezo_reported_as_spam, spamReportCount)
        remoteViews.setTextViewText(R.id.descTextView, description)
    }

    /**
     * Fraud takes precedence over spam, and device contacts never get either style. A big spammer
     * with 0 reports still gets the spam style, but its description keeps showing the number.
     */
    fun bindPhoto(
        remoteViews: RemoteViews,
        wrapper: ContactIdEntityWrapper,
        callerIdEntity: CallerIdEntity,
        name: String?,
        isOnDeviceContact: Boolean,
        shouldIndicateSpammer: Boolean,
        prefetchedPhotoBitmap: Bitmap?
    ) {
        when {
            !isOnDeviceContact && callerIdEntity.isFraud -> setSuspectedFraudStyle(remoteViews)
            !isOnDeviceContact && (shouldIndicateSpammer || callerIdEntity.isBigSpammer) -> setSpamStyle(remoteViews)
            else -> setPhotoOrInitial(remoteViews, wrapper, callerIdEntity, name, prefetchedPhotoBitmap)
        }
    }

    /**
     * Restores the normal theme text colors, undoing the tints that setSpamStyle and
     * setSuspectedFraudStyle put on the same views.
     */
    fun setPhotoOrInitial(
        remoteViews: RemoteViews,
        wrapper: ContactIdEntityWrapper,
        callerIdEntity: CallerIdEntity,
        name: String?,
        prefetchedPhotoBitmap: Bitmap?
    ) {
        remoteViews.setTextColor(R.id.nameTextView, ActivityUtils.getColorByAttr(context, R.color.widget_darkOrWhiteTextForDark))
        remoteViews.setTextColor(R.id.descTextView, ActivityUtils.getColorByAttr(context, R.color.textColorSecondary))
        // A prefetched photo wins. The initial text is hidden so it does not sit on top of the
        // picture.
        if (prefetchedPhotoBitmap != null) {
            remoteViews.setInt(R.id.photoImageView, "setBackgroundColor", Color.TRANSPARENT)
            remoteViews.setBitmap(R.id.photoImageView, "setImageBitmap", prefetchedPhotoBitmap)
            remoteViews.setViewVisibility(R.id.app_widget__calls_history__list_item__photoTextView, View.GONE)
            return
        }
        // The background stays transparent because the color comes from the circle drawn inside
        // the bitmap.
        remoteViews.setInt(R.id.photoImageView, "setBackgroundColor", Color.TRANSPARENT)
        val defaultColor = CircularImageUtil.getBackgroundColorToUse(
            callerIdEntity.phoneNumber,
            wrapper.contactKey,
            callerIdEntity.thumbnailPath,
            name
        )
        // Takes the first UTF-16 unit of the name. For "Ann" the circle shows "A". A missing name,
        // or one that starts with a digit such as "555", shows the identity icon instead.
        val initial = name?.takeIf { it.isNotEmpty() }?.substring(0, 1)
        if (initial == null || initial[0].isDigit()) {
            remoteViews.setBitmap(
                R.id.photoImageView,
                "setImageBitmap",
                createIconBitmap(defaultColor, R.drawable.ic_identity_white)
            )
            remoteViews.setTextViewText(R.id.app_widget__calls_history__list_item__photoTextView, null as CharSequence?)
            remoteViews.setViewVisibility(R.id.app_widget__calls_history__list_item__photoTextView, View.GONE)
        } else {
            remoteViews.setBitmap(R.id.photoImageView, "setImageBitmap", createCircleBitmap(defaultColor))
            remoteViews.setViewVisibility(R.id.app_widget__calls_history__list_item__photoTextView, View.VISIBLE)
            remoteViews.setTextViewText(R.id.app_widget__calls_history__list_item__photoTextView, initial)
        }
    }

    /**
     * The spam tint colors both text views and the circle behind the identity icon.
     */
    fun setSpamStyle(remoteViews: RemoteViews) {
        val spamTint = ActivityUtils.getColorByAttr(context, R.color.spamColor)
        setTextColors(remoteViews, spamTint)
        remoteViews.setInt(R.id.photoImageView, "setBackgroundColor", Color.TRANSPARENT)
        remoteViews.setBitmap(
            R.id.photoImageView,
            "setImageBitmap",
            createIconBitmap(spamTint, R.drawable.ic_identity_white)
        )
        remoteViews.setTextViewText(R.id.app_widget__calls_history__list_item__photoTextView, null as CharSequence?)
    }

    /**
     * Unlike the spam style, the tint is set as the view's background rather than drawn as a
     * circle, so it fills the whole view bounds.
     */
    fun setSuspectedFraudStyle(remoteViews: RemoteViews) {
        val fraudTint = ActivityUtils.getColorByAttr(context, R.color.suspectedFraudColor)
        setTextColors(remoteViews, fraudTint)
        remoteViews.setImageViewResource(R.id.photoImageView, R.drawable.ic_identity_white)
        remoteViews.setInt(R.id.photoImageView, "setBackgroundColor", fraudTint)
        remoteViews.setTextViewText(R.id.app_widget__calls_history__list_item__photoTextView, null as CharSequence?)
    }

    fun setTextColors(remoteViews: RemoteViews, textColor: Int) {
        remoteViews.setTextColor(R.id.nameTextView, textColor)
        remoteViews.setTextColor(R.id.descTextView, textColor)
    }

    /**
     * The fill-in intent carries the caller entity under the extra key "EXTRA_CALLER_ID_ITEM".
     * RemoteViews merges it into the collection's pending-intent template when the row is clicked.
     */
    fun setClickIntent(remoteViews: RemoteViews, callerIdEntity: CallerIdEntity) {
        remoteViews.setOnClickFillInIntent(
            R.id.app_widget__calls_history__list_item,
            Intent().putExtra("EXTRA_CALLER_ID_ITEM", callerIdEntity)
        )
    }

    /**
     * Returns null for exactly the rows that bindPhoto styles as fraud or spam, so no photo is
     * fetched for them. These conditions must stay in step with bindRow and bindPhoto.
     */
    fun getContactGlideModel(row: CallRow): ContactGlideModel? {
        val callerIdEntity = row.wrapper.contactIdEntity as CallerIdEntity
        val isOnDeviceContact = row.wrapper.deviceContact != null
        val shouldIndicateSpammer = !isOnDeviceContact && callerIdEntity.reportedAsSpam > 0
        if (!isOnDeviceContact && (callerIdEntity.isFraud || shouldIndicateSpammer || callerIdEntity.isBigSpammer)) return null
        return ContactIdEntityWrapperModel(row.wrapper).asGlideModel()
    }

    /**
     * The size is read from resources in pixels on every access and is used as both the width and
     * the height of each generated bitmap.
     */
    val photoSize: Int get() = context.resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)

    /**
     * The circle is centered with a radius of half the size, so it touches all four edges. The
     * corners stay transparent because a new ARGB_8888 bitmap starts transparent.
     */
    fun createCircleBitmap(color: Int): Bitmap {
        val size = photoSize
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { setColor(color) }
        Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        return bitmap
    }

    /**
     * The icon is stretched over the full square on top of the circle. If the drawable cannot be
     * loaded, a plain circle is returned.
     */
    fun createIconBitmap(color: Int, @DrawableRes iconRes: Int): Bitmap {
        val bitmap = createCircleBitmap(color)
        val drawable = AppCompatResources.getDrawable(context, iconRes)
        if (drawable != null) {
            drawable.setBounds(0, 0, photoSize, photoSize)
            drawable.draw(Canvas(bitmap))
        }
        return bitmap
    }

    /**
     * True when the model has at least one URL or a key to load a photo from.
     */
    fun hasPhotoSource(model: ContactGlideModel): Boolean = !model.hasNoUrls || !model.hasNoKey

    fun getContactId(row: CallRow): Long = row.wrapper.id

    /**
     * Blocks on the result through get(), so it must not run on the main thread. With
     * onlyRetrieveFromCache set, a cache miss fails the request. Any exception yields null, and
     * the row then falls back to the generated circle.
     */
    @SuppressLint("MissingPermission")
    fun loadPhotoBitmap(model: ContactGlideModel, onlyRetrieveFromCache: Boolean): Bitmap? =
        try {
            var options = RequestOptions()
                .centerCrop()
                .override(photoSize, photoSize)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            if (onlyRetrieveFromCache) options = options.onlyRetrieveFromCache(true)
            Glide.with(context)
                .asBitmap()
                .load(model)
                .apply(options)
                .submit()
                .get()
        } catch (_: Exception) {
            null
        }

    /**
     * A null or empty number yields null. The cache is keyed by the raw number, and when
     * PhoneHelper returns null the raw number itself becomes the normalized value.
     */
    fun normalizePhoneNumberCached(cache: ConcurrentHashMap<String, String>, caller: CallerIdEntity): String? =
        caller.phoneNumber?.takeIf { it.isNotEmpty() }?.let { normalized ->
            cache.getOrPut(normalized) { PhoneHelper.normalizePhone(normalized) ?: normalized }
        }

    /**
     * The arguments are swapped to sort newest first. Because compareValues orders null below any
     * value, records with a null timestamp, if any, sort last.
     */
    class TimestampDescComparator : Comparator<CallerIdEntity> {
        override fun compare(a: CallerIdEntity, b: CallerIdEntity): Int = compareValues(b.timestamp, a.timestamp)
    }

    /**
     * Holds the wrapper of the newest call in a run and the run length, which is always at least
     * 1.
     */
    class CallRow(val wrapper: ContactIdEntityWrapper, val sameNumberCount: Int)

    companion object
}
