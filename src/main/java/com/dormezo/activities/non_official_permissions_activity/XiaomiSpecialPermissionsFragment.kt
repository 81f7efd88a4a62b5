/*
 * First step of a MIUI permission flow: it explains a lock-screen permission and offers a button
 * to the MIUI permission settings, with title and text chosen by the role the host activity
 * passes. Whether the user returns from those settings or taps Retry, control goes to
 * navigateToAutoStart. That method moves on to XiaomiAutoStartPermissionFragment, or pops back
 * when the auto-start intent is unusable. If the permission intent itself is unusable, this screen
 * is skipped straight to that step.
 */
package com.dormezo.activities.non_official_permissions_activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.FragmentXiaomiSpecialPermissionsBinding
import com.dormezo.utils.isUsable
import unnamed.CallOrigin
import unnamed.ActivityUtils
import unnamed.MiuiPermissions
import unnamed.SpacingType
import unnamed.Unreachable
import unnamed.applyInsetsToContainer
import unnamed.createPulseAnimation
import unnamed.fragmentViewBinding
import unnamed.startWithLifecycle

class XiaomiSpecialPermissionsFragment : Fragment(R.layout.fragment_xiaomi_special_permissions) {

  private val binding by fragmentViewBinding(FragmentXiaomiSpecialPermissionsBinding::bind)

  /**
   * Lazy because the host activity is only reachable once the fragment is attached; a missing
   * extra, or one of another type, falls back to CALLER_ID.
   */
  private val role: CallOrigin by lazy {
    requireActivity().intent?.getSerializableExtra("extra_role") as? CallOrigin ?: CallOrigin.CALLER_ID
  }

  private val activityLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      onResultReceived(it)
    }

  private fun onSettingsClicked(intent: Intent, view: View) {
    activityLauncher.launch(intent)
  }

  private fun onResultReceived(result: ActivityResult) {
    navigateToAutoStart()
  }

  fun onRetryClicked(v: View?) {
    navigateToAutoStart()
  }

  private fun navigateToAutoStart() {
    // Guards the result and click paths, which can fire after detachment, when findNavController
    // or requireActivity would fail.
    if (ActivityUtils.isFragmentDetached(this)) {
      return
    }

    val autoStartIntent = MiuiPermissions.autoStartIntent
    if (!autoStartIntent.isUsable(requireActivity())) {
      findNavController().navigateUp()
      return
    }

    findNavController().navigate(R.id.XiaomiAutoStartPermissionFragment)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    applyInsetsToContainer(binding.container, SpacingType.Padding, SpacingType.Padding)

    val role = this.role

    // Set texts based on the role
    val (titleRes, descriptionRes) = when (role) {
      CallOrigin.CALLER_ID -> R.string.lock_screen_permission_for_caller_id_title to R.string.lock_screen_permission_for_caller_id_description
      CallOrigin.DIALER -> R.string.lock_screen_permission_for_dialer_title to R.string.lock_screen_permission_for_dialer_description
      else -> {
        // this should never happened
        Unreachable.fail()
        return
      }
    }

    binding.descriptionText.setText(descriptionRes)
    binding.titleText.setText(titleRes)

    // Start animations
    createPulseAnimation(binding.firstPulseImageA, binding.firstPulseImageB, 1300L)
      .startWithLifecycle(viewLifecycleOwner.lifecycle)
    createPulseAnimation(binding.secondPulseImageA, binding.secondPulseImageB, 1000L)
      .startWithLifecycle(viewLifecycleOwner.lifecycle)

    // The intent is built once from the activity and captured by the button listener below, so the
    // same instance is launched on every click.
    val intent = MiuiPermissions.getPermissionIntent(requireActivity())
    if (!intent.isUsable(requireActivity())) {
      navigateToAutoStart()
      return
    }

    binding.openSettingsButton.setOnClickListener {
      onSettingsClicked(intent, it)
    }

    binding.retryButton.setOnClickListener {
      onRetryClicked(it)
    }
  }
}
