/*
 * Shows one login button per supported social network and runs login or logout for each through an
 * activity started for a result. onViewCreated inflates the buttons and wires their clicks, then
 * updateButtonStates copies the active managers into loggedInNetworks and marks each button,
 * loading the user's avatar where needed. A click on a logged-in network opens a logout dialog and
 * records pendingNetworkType; any other click starts the login activity. Either way the buttons
 * stay disabled until onActivityResult re-enables them, refreshes the affected button and notifies
 * the listener. A LinkedIn promotion card swaps places with the LinkedIn button depending on
 * whether the LinkedIn app is installed.
 */
package com.dormezo.activities.networks_chooser_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.Toast

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.dormezo.activities.custom_views.DormeZoSocialLoginButton
import com.dormezo.activities.social_network_login_or_logout.SocialNetworkLoginOrLogoutActivity
import com.dormezo.activities.sync.fragment.OnBackPressListener
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.helpers.SocialNetworkTypesHelper
import com.dormezo.listeners.AppInstalledOrRemovedReceiver
import com.dormezo.sn_managers.no_access_fb.FacebookRestrictions
import com.dormezo.syncmeapp.R
import unnamed.AsyncTaskEx as DormeZoAsyncTask
import unnamed.AnimationTiming as DormeZoExecutor
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.images.ImageAccessHelper

import unnamed.LogoutDialogFactory

import com.dormezo.syncmeapp.databinding.FragmentNetworksChooserBinding
import com.dormezo.syncmeapp.databinding.FragmentNetworksChooserLoginButtonItemBinding

import unnamed.LogUtil.logInfo

import unnamed.DeviceInfo as AppPackageHelper
import unnamed.isUnusable

import unnamed.SocialNetworkManagers as SMSNManagersRegistry

import unnamed.BaseFragment
import unnamed.fragmentViewBinding

@SuppressLint("UseRequireInsteadOfGet")
class NetworksChooserFragment : BaseFragment(R.layout.fragment_networks_chooser), OnBackPressListener {
     /**
      * Callback for the host: it gets true after a successful login and false after a logout, and
      * after a logout the type comes from parseNetworkType(data), so it may be null.
      */
     interface OnNetworkChooserListener {
        fun onNetworkStatusChanged(socialNetworkType: SocialNetworkType?, isNowLoggedIn: Boolean)
    }

    companion object {
        /**
         * Both codes are matched in onActivityResult to tell a login result from a logout result.
         */
        private const val REQUEST_CODE_LOGIN_NETWORK = 1
        private const val REQUEST_CODE_LOGOUT_NETWORK = 2
    }

     private val binding by fragmentViewBinding(FragmentNetworksChooserBinding::bind)
    private var listener: OnNetworkChooserListener? = null
    /**
     * Set when the logout dialog opens, so that only that button is refreshed once the result
     * arrives, and cleared after every logout result.
     */
    private var pendingNetworkType: SocialNetworkType? = null

    private val networkManagers = SMSNManagersRegistry
    /**
     * Buttons paired with their network, in the order getSupportedNetworks returns them; click
     * handling and every state refresh walk this list.
     */
    private val loginButtons: MutableList<Pair<DormeZoSocialLoginButton, SocialNetworkType>> = ArrayList()
    private val imageAccessHelper = ImageAccessHelper.INSTANCE
    /**
     * Runs the background avatar downloads and is shut down in onDestroy.
     */
    private val executor = DormeZoExecutor(1, 3, 10)
     /**
      * Snapshot of the networks whose manager is active, refilled on each updateButtonStates call;
      * the click listener uses it to choose between logout and login.
      */
     private val loggedInNetworks: MutableSet<SocialNetworkType> = HashSet()

    /**
     * Runs after a successful login result; VK analytics are tracked before the activity check, so
     * they are sent even when the toast and refresh are skipped.
     */
    private fun onSocialLoginFinished(networkType: SocialNetworkType) {
        logInfo("onSocialLoginFinished")
        if (SocialNetworkType.VK == networkType) {
            FireBaseAnalytics.trackVKFinishedLogin()
        }
        val activity = activity
        if (activity.isUnusable) return

        activity.let {
            Toast.makeText(it, getString(R.string.activity_networks_chooser__logged_in_toast, getString(networkType.socialNetworkResources.nameResId)), Toast.LENGTH_LONG).show()
            updateButtonStates(networkType)

            listener?.onNetworkStatusChanged(networkType, true)
        }
    }

    /**
     * Used to block further clicks while a login or logout is in progress.
     */
    private fun setButtonsEnabled(isEnabled: Boolean) {
        for (pair in loginButtons) pair.first.isEnabled = isEnabled
        binding.linkedInLoginPromotionCard.isEnabled = isEnabled
    }

    /**
     * Finds the button for nt and returns if there is none; the manager and its cached current
     * user must be non-null or the !! throws.
     */
    private fun loadAvatar(nt: SocialNetworkType) {
        var button: DormeZoSocialLoginButton? = null
        for (pair in loginButtons) {
            if (pair.second == nt) {
                button = pair.first
                break
            }
        }

        if (button == null)
            return

        val manager = networkManagers.getManager(nt)!!
        val currentUser = manager.cache.currentUser!!
        val imageUrl = currentUser.smallImageUrl

        if (!imageUrl.isNullOrEmpty()) {

            val avatarSize = resources.getDimensionPixelSize(R.dimen.social_login_avatar_size)

            // A first synchronous lookup; if it yields a bitmap, the avatar is set at once and no
            // task runs.
            var avatarBitmap = imageAccessHelper.getBitmap(imageUrl, avatarSize, avatarSize, true, false, false, true)

            val smButton: DormeZoSocialLoginButton = button
            // When the synchronous lookup yields nothing, this task fetches with different flags
            // off the main thread, then sets the avatar and clears the tag that held it.
            val task: DormeZoAsyncTask<Void, Void, Bitmap?> = object : DormeZoAsyncTask<Void, Void, Bitmap?>() {
                override fun doInBackground(vararg params: Void): Bitmap? {
                    return imageAccessHelper.getBitmap(imageUrl, avatarSize, avatarSize, true, true, true, true)
                }

                override fun onPostExecute(aBitmap: Bitmap?) {
                    super.onPostExecute(aBitmap)
                    smButton.setAvatar(aBitmap, true)
                    smButton.tag = null
                }
            }
            // a load still pending for this button is cancelled before a new one starts
            val taskInTag = smButton.tag as DormeZoAsyncTask<*, *, *>?
            if (taskInTag != null) {
                taskInTag.cancel(true)
                smButton.tag = null
            }
            if (avatarBitmap != null) {
                smButton.setAvatar(avatarBitmap, false)
            } else {
                // The task is kept in the button's tag so that a later loadAvatar call for the
                // same button can cancel it.
                smButton.tag = task
                executor.executeTask(task, null as Void?)
            }
        }
    }

    /**
     * Passing null refreshes every button; passing a type refreshes only that button, although
     * loggedInNetworks is always rebuilt for all networks. For example, after a VK login only the
     * VK button changes.
     */
    private fun updateButtonStates(socialNetworkTypeToUpdate: SocialNetworkType?) {
        loggedInNetworks.clear()
        loggedInNetworks.addAll(networkManagers.managersByType.filterValues { it.isActive }.keys)

        for (pair in loginButtons) {
            val loginButtonSocialNetworkType = pair.second
            if (socialNetworkTypeToUpdate != null && socialNetworkTypeToUpdate != loginButtonSocialNetworkType) {
                continue
            }

            val loggedIn = loggedInNetworks.contains(loginButtonSocialNetworkType)

            if (loggedIn) {
                // The avatar is loaded only when setIsLoggedIn returns true.
                val avatarLoaded = pair.first.setIsLoggedIn(true)
                if (avatarLoaded) {
                    loadAvatar(loginButtonSocialNetworkType)
                }
            } else {
                pair.first.setIsLoggedIn(false)
            }
            if (loginButtonSocialNetworkType == SocialNetworkType.LINKEDIN) {
                // the promotion card replaces the LinkedIn button while the app is installed and the user isn't logged in
                val linkedInAppInstalled = AppPackageHelper.isPackageInstalled(activity!!, "com.linkedin.android")
                // Not logged in with the app installed gives a visible card and a gone button;
                // logged in, or the app missing, gives the reverse.
                val hideLinkedInForUnlinkedUsers = !loggedIn && linkedInAppInstalled
                binding.linkedInLoginPromotionCard.visibility = if (hideLinkedInForUnlinkedUsers) View.VISIBLE else View.GONE
                pair.first.visibility = if (hideLinkedInForUnlinkedUsers) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Returns false, so back presses are never consumed here.
     */
    override fun onBackPressed() = false

    override fun onDestroy() {
        super.onDestroy()
        executor.shutdown(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reduced mode is read from the fragment arguments and only hides the header.
        val reducedMode = arguments?.getBoolean("EXTRA_IS_REDUCED_MODE", false) ?: false
        if (reducedMode) binding.headerView.visibility = View.GONE

        // The fragment can outlive its view, so the list is cleared to avoid holding buttons from
        // a destroyed view.
        loginButtons.clear()

        var linkedInLoginItemView: DormeZoSocialLoginButton? = null

        // add supported networks to the list of buttons
        for (socialNetworkType in SocialNetworkTypesHelper.getSupportedNetworks()) {
            if (FacebookRestrictions.isNetworkSupported(socialNetworkType)) {
                // A network whose login icon lookup throws gets no button.
                val loginDrawableResId = try {
                    socialNetworkType.socialNetworkResources.loginIconForNetworkChooserFragment
                } catch (e: Exception) {
                    continue
                }

                val loginButtonBinding = FragmentNetworksChooserLoginButtonItemBinding.inflate(layoutInflater,binding.buttonsContainer,false)

                // Kept so the promotion card can forward its clicks to this button.
                if (socialNetworkType == SocialNetworkType.LINKEDIN) linkedInLoginItemView = loginButtonBinding.root

                loginButtonBinding.root.setLogo(loginDrawableResId)
                binding.buttonsContainer.addView(loginButtonBinding.root)
                loginButtons.add(Pair(loginButtonBinding.root, socialNetworkType))
            }
        }

        for (pair in loginButtons) {
            val button = pair.first
            val typeInButton = pair.second
            button.setOnClickListener(buttonClickListener(typeInButton))
        }
        // Initial refresh of every button.
        updateButtonStates(null)

        // Without a LinkedIn button the card has nothing to forward to, so it stays hidden.
        if (linkedInLoginItemView == null) {
            binding.linkedInLoginPromotionCard.visibility = View.GONE
        } else {
            // The card reuses the button's click listener, so it starts either the login or the
            // logout flow exactly as the button would.
            binding.linkedInLoginPromotionCard.setOnClickListener {
                linkedInLoginItemView.callOnClick()
            }
            val appInstallReceiver = object : AppInstalledOrRemovedReceiver() {
                override fun onAppInstallationChanged() {
                    updateButtonStates(SocialNetworkType.LINKEDIN)
                }
            }
            // The receiver is registered on resume and unregistered on pause, and resume also
            // rechecks the install state in case it changed while the app was paused.
            viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    updateButtonStates(SocialNetworkType.LINKEDIN)
                    appInstallReceiver.register(activity!!)
                }

                override fun onPause(owner: LifecycleOwner) = this@NetworksChooserFragment.getActivity()!!.unregisterReceiver(
                        appInstallReceiver)
            })
        }
    }

    private fun buttonClickListener(networkType: SocialNetworkType) : View.OnClickListener {
        return View.OnClickListener {
            if (loggedInNetworks.contains(networkType)) {
                setButtonsEnabled(false)
                // While logged in, a click opens the logout dialog, and the dialog's dismiss
                // listener re-enables the buttons.
                val dialog = LogoutDialogFactory.createLogoutDialog(activity!!, this,
                        LogoutDialogFactory.OriginScreen.NETWORKS_CHOOSER_FRAGMENT,
                        networkType, REQUEST_CODE_LOGOUT_NETWORK)

                pendingNetworkType = networkType
                dialog.setOnDismissListener { setButtonsEnabled(true) }
            } else {
                // Falls back to false when no manager is registered for this type.
                val isViral = networkManagers.getManager(networkType)?.isViralAfterLogin() ?: false
                val startLoginResult = SocialNetworkLoginOrLogoutActivity.startLoginIfOnline(activity, this, REQUEST_CODE_LOGIN_NETWORK, networkType, true, isViral)
                // Buttons are disabled only if the login activity actually started; otherwise they
                // stay clickable.
                if (startLoginResult) {
                    setButtonsEnabled(false)
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Re-enabled for every result, including cancels and unknown codes.
        setButtonsEnabled(true)

        when (requestCode) {
            REQUEST_CODE_LOGIN_NETWORK -> if (resultCode == Activity.RESULT_OK) {
                // A successful login result must carry a parseable network type, or the !! throws.
                val networkType = SocialNetworkLoginOrLogoutActivity.parseNetworkType(data)!!
                onSocialLoginFinished(networkType)
            }

            REQUEST_CODE_LOGOUT_NETWORK -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A null pendingNetworkType here refreshes all buttons.
                    updateButtonStates(pendingNetworkType)
                    listener?.onNetworkStatusChanged(
                            SocialNetworkLoginOrLogoutActivity.parseNetworkType(data),
                            false)
                }

                // Cleared whether or not the logout succeeded.
                pendingNetworkType = null
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Passing null removes the current listener.
     */
    fun setOnNetworkChooserListener(listener: OnNetworkChooserListener?) {
        this.listener = listener
    }
}
