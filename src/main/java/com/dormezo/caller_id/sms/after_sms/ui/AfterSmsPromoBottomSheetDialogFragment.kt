package com.dormezo.caller_id.sms.after_sms.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.dormezo.syncmeapp.databinding.AfterSmsPromoBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.addToManager

/**
 * The premium promo offered when the after-SMS screen closes. It reports to the [Listener] that
 * hosts it (the parent fragment, else the activity).
 */
class AfterSmsPromoBottomSheetDialogFragment : BottomSheetDialogFragment() {

    interface Listener {
        fun onAfterSmsPromoDismissed()
        fun onAfterSmsPromoMaybeLater()
        fun onAfterSmsPromoUnlock()
    }

    companion object {
        private const val TAG = "after_sms_promo"

        fun show(fm: FragmentManager): AfterSmsPromoBottomSheetDialogFragment =
            AfterSmsPromoBottomSheetDialogFragment().apply { addToManager(fm, TAG) }
    }

    private val listener: Listener?
        get() = parentFragment as? Listener ?: activity as? Listener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AfterSmsPromoBottomSheetBinding.inflate(inflater, container, false)
        binding.unlockButton.setOnClickListener {
            listener?.onAfterSmsPromoUnlock()
            dismiss()
        }
        binding.maybeLaterButton.setOnClickListener {
            listener?.onAfterSmsPromoMaybeLater()
            dismiss()
        }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onAfterSmsPromoDismissed()
    }
}
