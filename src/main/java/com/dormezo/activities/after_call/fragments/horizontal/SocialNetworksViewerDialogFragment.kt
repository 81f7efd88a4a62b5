/*
 * Shows a titled list dialog of a contact's social networks, ordered by
 * SocialNetworksPrioritiesArray, and passes the picked entry to a listener. The contact travels in
 * the fragment arguments, set through prepareFragment before the dialog is created. The listener
 * is looked up at tap time, first on the parent fragment and then on the hosting activity.
 */
package com.dormezo.activities.after_call.fragments.horizontal

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormezo.caller_id.ICEContact
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.helpers.SocialNetworksPrioritiesArray
import com.dormezo.syncmeapp.R

import unnamed.SocialNetworkWebPageDetails
import com.dormezo.syncmecore.utils.ensureArguments

class SocialNetworksViewerDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle = requireArguments()
        // The typed getParcelable overload is only used above API 33
        val contact = (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // Read failures become null here, and a missing contact then fails the !! below with
            // NullPointerException.
            runCatching { bundle.getParcelable(EXTRA_CONTACT, ICEContact::class.java) }.getOrNull()
        } else {
            runCatching { bundle.getParcelable<Parcelable>(EXTRA_CONTACT) as? ICEContact }.getOrNull()
        })!!

        // The sorted list is kept because the clicked index is resolved against it, so labels and
        // entries stay aligned.
        val socialNetworkWebPageDetailsPriorityList = SocialNetworksPrioritiesArray.sortByPriority(contact.socialNetworks)
        // Every entry's socialNetworkTypeStr must resolve to a SocialNetworkType, or the !! throws
        // while the dialog is being built.
        val listItems = socialNetworkWebPageDetailsPriorityList.map { getString(SocialNetworkType.getNetworkTypeFromNetworkTypeStr(it.socialNetworkTypeStr)!!.socialNetworkResources.nameResId) }

        return MaterialAlertDialogBuilder(requireActivity())
            .setTitle(R.string.activity_after_call__social_networks_title)
            .setItems(listItems.toTypedArray()) { _, index ->
                val socialNetworkWebPageDetails = socialNetworkWebPageDetailsPriorityList[index]
                // A parent fragment that implements the listener wins. Otherwise the activity is
                // cast without a safe check, so a host implementing neither throws
                // ClassCastException.
                val listener = (parentFragment as? OnSocialNetworkSelectedListener) ?: (activity as OnSocialNetworkSelectedListener)
                // The total number of listed networks is passed along with the chosen entry.
                listener.onSocialNetworkSelected(socialNetworkWebPageDetails, socialNetworkWebPageDetailsPriorityList.size)
            }
            .create()
    }

    /**
     * Returns this fragment for chaining, and must run before the dialog is shown.
     */
    fun prepareFragment(contact: ICEContact) = apply {
        ensureArguments().apply {
            putParcelable(EXTRA_CONTACT, contact)
        }
    }

    /**
     * Implemented by the parent fragment or activity that hosts this dialog.
     */
    interface OnSocialNetworkSelectedListener {
        fun onSocialNetworkSelected(socialNetworkWebPageDetails: SocialNetworkWebPageDetails, itemsCount: Int)
    }

    companion object {
        val TAG: String = SocialNetworksViewerDialogFragment::class.java.canonicalName!!

        private const val EXTRA_CONTACT = "EXTRA_CONTACT"
    }
}
