/*
 * Renders each FavoritesResult from a flow onto the favorites fragment's views. Each emission is
 * first debug-logged. A when then uses switchDisplayedChildById to choose which child id is
 * displayed, and updates the adapter or the permission panel to match. Success and SuccessEmpty
 * show the content view, with one view hidden or shown, and Loading shows the loader.
 * MissingPermissions shows the no-permissions panel and wires its click to a permission request or
 * a terms screen. The companion's helpers read the fragment's binding, adapter, configuration and
 * view model.
 */
package com.dormezo.activities.main_activity.fragment_favorites

import android.content.Intent
import android.view.View

import com.dormezo.activities.main_activity.MainActivityFragment
import com.dormezo.activities.main_activity.fragment_favorites.FavoritesFragmentViewModel.FavoritesResult
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.registration.accept_terms_activity.AcceptContactsUploadTermsActivity
import com.dormezo.syncmeapp.R

import kotlinx.coroutines.flow.FlowCollector

import unnamed.LogTag
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.debugLogMessage
import unnamed.switchDisplayedChildById

internal class FavoritesResultCollector(
    private val fragment: FavoritesFragment,
    private val rootView: View,
) : FlowCollector<FavoritesResult> {

    override suspend fun emit(favoritesResult: FavoritesResult) {
        // The message is passed as a lambda, so the string is only built when debugLogMessage
        // calls it.
        debugLogMessage(LogTag.FAV, { describeResult(favoritesResult) })

        when (favoritesResult) {
            is FavoritesResult.Success -> {
                fragment.binding.n.switchDisplayedChildById(R.id.contentView)
                fragment.binding.f.visibility = View.GONE

                // The items are copied into a new ArrayList, so the adapter does not share the
                // emitted list. The whole grid is then redrawn rather than diffed.
                fragment.adapter.items = ArrayList(favoritesResult.items)
                fragment.adapter.notifyDataSetChanged()
            }
            FavoritesResult.SuccessEmpty -> {
                fragment.binding.n.switchDisplayedChildById(R.id.contentView)
                fragment.binding.f.visibility = View.VISIBLE

                fragment.adapter.items = null
                fragment.adapter.notifyDataSetChanged()

                // The lambda receives a content height and a maximum height from
                // setViewToBeCentered and uses them to show or hide a further view.
                MainActivityFragment.setViewToBeCentered(
                    rootView,
                    fragment.binding.c,
                    fragment.binding.f,
                ) { contentHeight, maxHeight ->
                    updateCenteredViewVisibility(
                        fragment = fragment,
                        contentHeight = contentHeight,
                        maxHeight = maxHeight
                    )
                }
            }
            FavoritesResult.Loading -> fragment.binding.n.switchDisplayedChildById(R.id.loaderContainer)
            FavoritesResult.MissingPermissions -> {
                fragment.binding.n.switchDisplayedChildById(R.id.activity_main__inner_fragments__noPermissions)

                // setOnClickListener replaces any earlier listener, so repeated MissingPermissions
                // emissions do not stack handlers.
                fragment.binding.b.c.setOnClickListener {
                    onNoPermissionsClick(fragment, it)
                }
                fragment.binding.b.d.setImageResource(R.drawable.favorite_permission)
                fragment.binding.b.e.setText(R.string.no_permissions_description)
            }
        }
    }

    private companion object {
        fun describeResult(result: FavoritesResult) = "favoritesResult: $result"

        fun updateCenteredViewVisibility(
            fragment: FavoritesFragment,
            contentHeight: Int,
            maxHeight: Int,
        ) {
            // Example: a content height of 400 with a maximum of 600 shows the view, 700 with 600
            // hides it, and equal heights still show it.
            fragment.binding.g.visibility = if (contentHeight <= maxHeight) View.VISIBLE else View.GONE
        }

        fun onNoPermissionsClick(fragment: FavoritesFragment, view: View) {
            // Permissions are requested only after the upload terms have been accepted. Otherwise
            // the terms screen opens with request code 3, while the permission dialog uses code 2.
            if (fragment.configsAppState.hasAcceptedContactsUploadTerms()) {
                val permissionRequested = PermissionDialogActivity.requestPermissionsIfNeeded(
                    fragment.activity,
                    fragment,
                    2,
                    FavoritesFragment.REQUIRE_SYSTEM_OVERLAY_PERMISSION,
                    FavoritesFragment.REQUIRED_PERMISSIONS
                )

                // When requestPermissionsIfNeeded returns false, the contacts permission group is
                // checked directly and the result is passed to the view model.
                if (!permissionRequested) {
                    val permissionGranted = PermissionManager.hasPermissionGroup(fragment.requireContext(), PermissionGroup.CONTACTS)
                    fragment.viewModel.onContactsPermissionStateChanged(permissionGranted)
                }
            } else {
                val activity = fragment.activity
                // The result of the terms screen comes back to the fragment under request code 3.
                fragment.startActivityForResult(Intent(activity, AcceptContactsUploadTermsActivity::class.java), 3)
            }
        }
    }
}
