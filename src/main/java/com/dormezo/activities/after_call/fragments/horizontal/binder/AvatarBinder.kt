/*
 * Shows the caller's avatar on the after-call screen. It first sets a placeholder chosen by caller
 * type, then loads a real image in the background. Fraud and spam callers get a coloured shield
 * and no image load. For VoIP calls, the default loader tries the notification's caller icon on
 * the IO dispatcher. If that yields nothing, it loads the contact photo through Glide on the main
 * thread. Each bitmap that arrives is passed to onBitmap. The activity is read again before views
 * are touched.
 */
package com.dormezo.activities.after_call.fragments.horizontal.binder

import android.app.Activity
import android.graphics.Bitmap
import androidx.lifecycle.LifecycleCoroutineScope
import com.dormezo.activities.after_call.fragments.horizontal.CallerType
import com.dormezo.activities.after_call.fragments.horizontal.determineCallerType
import com.dormezo.caller_id.ICEContact
import com.dormezo.syncmeapp.R
import com.dormezo.utils.glide.ICEContactModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.images.CircularImageUtil
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import kotlinx.coroutines.launch
import me.sync.notifications.data.SbnPerson
import unnamed.ActivityUtils
import unnamed.CallerIdScreenBinding
import unnamed.ContactAvatarUtils
import unnamed.ThreadUtils
import unnamed.VoipSbnIconCache

class AvatarBinder(
    override val binding: CallerIdScreenBinding,
    private val scope: LifecycleCoroutineScope,
    private val voipSbnIconCache: VoipSbnIconCache,
    val activity: () -> Activity?,
) : IAfterCallBinder {

    /**
     * By default loadImage sends onBitmap to loadContactImage, so a caller can swap out only the
     * image source and keep the placeholder logic.
     */
    fun bindPhoto(
        data: BinderData,
        callbacks: BinderCallbacks,
        onBitmap: (Bitmap) -> Unit,
        loadImage: (BinderData) -> Unit = { d -> loadContactImage(d, onBitmap) },
    ) {
        // The click listener is set before the caller-type branch, so it is attached even when a
        // branch returns early.
        ThreadUtils.setClickListener(binding.circularContactView) { callbacks.onRequestedToShowContactInfoClicked() }

        when (determineCallerType(data.contact)) {
            CallerType.FRAUD -> {
                binding.circularContactView.setImageResource(
                    R.drawable.ic_shiled,
                    ActivityUtils.getColor(context, R.color.suspectedFraudColor),
                )
                // Returning here skips loadImage, so no photo can replace the fraud shield.
                return
            }
            CallerType.SPAM -> {
                binding.circularContactView.setImageResource(
                    R.drawable.ic_shiled,
                    ActivityUtils.getColor(context, R.color.spamColor),
                )
                // Spam gets the same shield as fraud, in a different colour, and also skips any
                // image load.
                return
            }
            CallerType.BUSINESS -> {
                ContactAvatarUtils.setAvatar(
                    binding.circularContactView,
                    null,
                    ActivityUtils.getColor(context, R.color.businessBadgeColor),
                    ActivityUtils.getColor(context, android.R.color.white),
                    R.drawable.ic_building,
                )
                // The building placeholder stays visible until the load delivers a bitmap, and
                // stays for good if none arrives.
                loadImage(data)
                return
            }
            else -> Unit
        }

        val avatarBgColor = ActivityUtils.getColor(
            context,
            when {
                // isBigSpammer only changes the background colour; the avatar still shows the
                // display name's text.
                data.isBigSpammer -> R.color.spamColor
                else -> R.color.colorPrimary
            }
        )

        ContactAvatarUtils.setAvatarText(
            binding.circularContactView,
            data.contactDisplayName,
            avatarBgColor,
            ActivityUtils.getColor(context, android.R.color.white),
        )

        loadImage(data)
    }

    // VoIP calls try the notification's caller icon first and fall back to the contact photo.
    private fun loadContactImage(data: BinderData, onBitmap: (Bitmap) -> Unit) {
        scope.launch {
            // Calls that are not VoIP skip the IO hop and go straight to the contact photo path.
            val voipBitmap = if (data.isVoipCall) {
                withIoContext { loadVoipContactImage(data.sbnPerson, data.contactPhoneNumber) }
            } else {
                null
            }

            if (voipBitmap != null) {
                withMainContext {
                    // onVoipBitmap may skip the view update if the activity is finishing, but
                    // onBitmap still gets the bitmap.
                    onVoipBitmap(voipBitmap)
                    onBitmap(voipBitmap)
                }
            } else {
                // The contact photo is also the fallback when a VoIP call's icon lookup returns
                // null.
                withMainContext {
                    loadStandardContactImage(data.contact, onBitmap)
                }
            }
        }
    }

    private fun loadStandardContactImage(contact: ICEContact?, onBitmap: (Bitmap) -> Unit) {
        // A null contact or a missing activity leaves whatever placeholder bindPhoto already set.
        if (contact == null) return
        val activity = activity() ?: return
        if (!ActivityUtils.isActivityFinishing(activity) && !activity.isDestroyed) {
            val contactGlideModel = ICEContactModel(contact).asGlideModel()
            // Business contacts get a building-icon placeholder; others get one built from phone
            // number, key and name.
            val circularPlaceholderDrawable = if (contact.isBusiness) {
                CircularImageUtil.createCircularPlaceholder(ActivityUtils.getColor(context, R.color.businessBadgeColor), R.drawable.ic_building)
            } else {
                CircularImageUtil.createCircularPlaceholder(
                    contact.contactPhoneNumber,
                    contact.contactKey,
                    null,
                    contact.contactName
                )
            }
            binding.circularContactView.setGlideSource(
                contactGlideModel,
                circularPlaceholderDrawable,
                ActivityUtils.getColor(context, me.sync.tg.R.color.black_white)
            ) {
                onBitmap(it)
            }
        }
    }

    private suspend fun loadVoipContactImage(sbnPerson: SbnPerson?, contactPhoneNumber: String?): Bitmap? {
        val pkg = sbnPerson?.pkg.orEmpty()
        val phone = (contactPhoneNumber ?: "").orEmpty()
        // A null sbnPerson gives an empty pkg, so this returns null and the contact photo is used
        // instead.
        if (pkg.isBlank() || phone.isBlank()) return null
        return voipSbnIconCache.loadIcon(pkg, phone)
    }

    private fun onVoipBitmap(bitmap: Bitmap) {
        val activity = activity() ?: return
        if (ActivityUtils.isActivityFinishing(activity)) return
        binding.circularContactView.setImageBitmap(bitmap)
    }
}
