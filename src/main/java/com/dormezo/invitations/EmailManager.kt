/*
 * Finds the user's own email, name and photo URL for invitations. Results are cached in memory and
 * persisted through PrefsStore. The lookup tries memory, then prefs, then device accounts, active
 * social network users and the me-card. Each later source fills only the fields still null.
 * getUserEmail adds a cheaper memory-then-prefs shortcut in front of that lookup.
 */
package com.dormezo.invitations

import android.accounts.AccountManager
import android.content.Context

import androidx.annotation.WorkerThread

import com.dormezo.sn_managers.base.entities.ISMSNCurrentUser
import com.dormezo.utils.NamesHelper

import unnamed.AppLogger
import unnamed.EmailValidator2
import unnamed.MeCardManager
import unnamed.PrefsStore
import unnamed.SocialNetworkManagers

object EmailManager {
    /**
     * Set only at the end of a full lookup, and reused only when its email is non-null.
     */
    private var myDetails: MyDetails? = null

    class MyDetails {
        @JvmField
        var email: String? = null
        @JvmField
        var name: String? = null
        @JvmField
        var photoUrl: String? = null

        override fun toString(): String {
            return "MyDetails(email=$email, name=$name, photoUrl=$photoUrl)"
        }
    }

    /** An address the user invites by e-mail. */
    class EmailInvite(val email: String?)

    /**
     * Returns the stored prefs values without searching when a stored email is non-empty, even if
     * the name or photo is missing. That early return does not set myDetails.
     */
    @WorkerThread
    private fun getUserDetails(context: Context): MyDetails {
        myDetails?.apply { if (email != null) return@getUserDetails this }

        val cachedDetials = MyDetails()
        cachedDetials.email = PrefsStore.userEmail
        cachedDetials.name = PrefsStore.userName
        cachedDetials.photoUrl = PrefsStore.userPhotoUrl

        if (!cachedDetials.email.isNullOrEmpty()) {
            return cachedDetials
        }

        //search for an email in the device accounts
        (AccountManager.get(context).accounts)
                .forEach { if (EmailValidator2.isValidEmail(it.name)) {
                    // Every valid account name overwrites the previous one, so the last valid
                    // account wins. The social and me-card loops below stop at their first match
                    // instead.
                    cachedDetials.email = it.name
                    AppLogger.logError("getMyMailForInvitation:found mail in account-${it.name}")
                } }

        (SocialNetworkManagers.getActiveManagers()).forEach {
            // Managers without a cached current user are skipped.
            val user: ISMSNCurrentUser = it.cache.currentUser ?: return@forEach

            // The first manager that supplies each field wins, and later managers cannot overwrite
            // it.
            if (cachedDetials.photoUrl == null && user.smallImageUrl != null) {
                cachedDetials.photoUrl = user.smallImageUrl
                AppLogger.logError("getMyMailForInvitation:photo url found in social network")
            }
            if (cachedDetials.name == null && user.firstName != null) {
                cachedDetials.name = NamesHelper.getFullName(user.firstName, user.middleName, user.lastName)
                AppLogger.logError("getMyMailForInvitation:name found in social network")
            }
            val mails = user.emails
            // Social emails are searched only when no device account gave a valid email.
            if (cachedDetials.email == null && mails != null && mails.isNotEmpty()) {
                for (mail in mails) {
                    if (EmailValidator2.isValidEmail(mail)) {
                        cachedDetials.email = mail;
                        AppLogger.logError("getMyMailForInvitation:mail found in social network")
                        break
                    }
                }
            }
        }

        /**
         * The me-card is consulted last and can fill only the name and email. It never supplies a
         * photo.
         */
        val meCard = MeCardManager.instance.getCurrentMeCard();//search for first mail in me-card
        if (meCard != null) {
            if (cachedDetials.name == null && meCard.firstName != null) {
                cachedDetials.name = NamesHelper.getFullName(meCard.firstName!!, meCard.middleName, meCard.lastName)
                AppLogger.logError("getMyMailForInvitation:name found in me card")

            }

            val mails = meCard.emails
            if (cachedDetials.email == null && mails != null && mails.isNotEmpty()) {
                for (mail in mails) {
                    if (EmailValidator2.isValidEmail(mail.value)) {
                        cachedDetials.email = mail.value
                        AppLogger.logError("getMyMailForInvitation:mail found in me card")
                        break
                    }
                }
            }
        }

        /**
         * Only non-empty values are persisted, so nulls never overwrite existing prefs.
         */
        if (!cachedDetials.email.isNullOrEmpty()) {
            PrefsStore.userEmail = cachedDetials.email
        }
        if (!cachedDetials.name.isNullOrEmpty()) {
            PrefsStore.userName = cachedDetials.name
        }
        if (!cachedDetials.photoUrl.isNullOrEmpty()) {
            PrefsStore.userPhotoUrl = cachedDetials.photoUrl
        }
        /**
         * Cached even without an email. In that case the check at the top does not return it, and
         * the next call searches again.
         */
        myDetails = cachedDetials

        return cachedDetials
    }

    /**
     * Tries the in-memory email, then the stored email, then a full lookup. A successful lookup
     * writes prefs, so later calls stop at the prefs step.
     */
    @WorkerThread
    fun getUserEmail(context: Context): String? {
        return myDetails?.email ?: PrefsStore.userEmail ?: getUserDetails(context).email

    }
}
