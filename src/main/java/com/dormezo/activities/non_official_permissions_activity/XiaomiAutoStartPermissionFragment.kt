/*
 * Shows a screen asking the user to open the MIUI auto-start settings, and ends the hosting
 * activity whatever happens next. onViewCreated checks the auto-start intent first and finishes at
 * once if isUsable rejects it. Otherwise Continue launches the intent through the result launcher
 * and Not now closes. Coming back from settings, with any result, also finishes the activity.
 */
package com.dormezo.activities.non_official_permissions_activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.FragmentXiaomiAutoStartPermissionBinding
import com.dormezo.utils.isUsable
import unnamed.ActivityUtils
import unnamed.MiuiPermissions
import unnamed.SpacingType
import unnamed.applyInsetsToContainer
import unnamed.fragmentViewBinding

class XiaomiAutoStartPermissionFragment : Fragment(R.layout.fragment_xiaomi_auto_start_permission) {

  private val binding by fragmentViewBinding(FragmentXiaomiAutoStartPermissionBinding::bind)

  /**
   * Registered as a field initializer because result launchers must be registered before the
   * fragment is created; the result content is ignored and only triggers finishing.
   */
  private val activityLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      handleResult(it)
    }

  private fun handleResult(result: ActivityResult?) {
    finishActivity()
  }

  fun onCloseClicked(v: View?) {
    finishActivity()
  }

  fun onOpenSettingsClicked(intent: Intent, v: View?) {
    activityLauncher.launch(intent)
  }

  private fun finishActivity() {
    // Result callbacks and clicks can arrive after detachment, when requireActivity would throw,
    // so finishing is skipped then.
    if (ActivityUtils.isFragmentDetached(this)) {
      return
    }
    requireActivity().finish()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    applyInsetsToContainer(binding.container, SpacingType.Padding, SpacingType.Padding)

    val intent = MiuiPermissions.autoStartIntent
    if (!intent.isUsable(requireActivity())) {
      finishActivity()
      return
    }

    binding.descText.text = getString(
      R.string.fragment_xiaomi_auto_start_permission_desc,
      getString(R.string.app_name)
    )

    binding.continueButton.setOnClickListener {
      onOpenSettingsClicked(intent, it)
    }
    binding.notNowButton.setOnClickListener {
      onCloseClicked(it)
    }
  }
}
