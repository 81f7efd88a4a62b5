package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dormezo.syncmecore.utils.isFinishingOrDestroyed

/**
 * Dialog fragment base that retains its instance and forwards button and dismiss events
 * to a [DialogListener].
 */
abstract class BaseDialogFragment : DialogFragment() {

    private var dialogListener: DialogListener? = null

    fun onPositivePressed(dialog: DialogInterface?) {
        dialogListener?.onPositivePressed(dialog)
    }

    fun onNegativePressed(dialog: DialogInterface?) {
        dialogListener?.onNegativePressed(dialog)
    }

    fun onCancelPressed(dialog: DialogInterface?) {
        dialogListener?.onCancelPressed(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance, including its listener, across configuration changes.
        retainInstance = true
    }

    override fun onDestroyView() {
        // With a retained instance, clearing the dismiss message stops view teardown on a
        // configuration change from dismissing the still-live dialog.
        if (retainInstance) {
            dialog?.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    var isDismissed: Boolean = false
        private set

    /**
     * isDismissed is set even when detached; the listener is notified only while the fragment is
     * added.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isDismissed = true
        if (isAdded) {
            dialogListener?.onDismiss(dialog)
        }
    }

    /**
     * Returns this so the call can be chained before show.
     */
    fun setDialogListener(dialogListener: DialogListener?): BaseDialogFragment = apply {
        this.dialogListener = dialogListener
    }

    fun show(activity: FragmentActivity, tag: String) {
        show(activity.supportFragmentManager, tag)
    }

    fun showWithMultipleTries(fragment: Fragment, tag: String, tries: Int) {
        // The first attempt runs synchronously on the caller; only retries are posted to the main
        // looper.
        ShowWithFragmentRetry(fragment, this, tag, tries, Handler(Looper.getMainLooper())).run()
    }

    private class ShowWithFragmentRetry(
        private val fragment: Fragment,
        private val dialog: BaseDialogFragment,
        private val tag: String,
        private var tries: Int,
        private val handler: Handler
    ) : Runnable {

        override fun run() {
            // Gives up silently once the fragment is detached or its activity gone, also on a retry that was already
            // posted.
            if (fragment.isFinishingOrDestroyed()) {
                return
            }

            // IllegalStateException from show triggers another attempt. With tries = 3, show runs
            // at most three times: the counter goes 3→2→1, and the third failure stops.
            try {
                dialog.show(fragment.childFragmentManager, tag)
            } catch (e: IllegalStateException) {
                // Retry on the main looper until the last try fails.
                if (tries-- != 1) {
                    this.handler.post(this)
                }
            }
        }

    }

    fun showWithMultipleTries(activity: FragmentActivity, tag: String, tries: Int) {
        ShowWithActivityRetry(activity, this, tag, tries, Handler(Looper.getMainLooper())).run()
    }

    private class ShowWithActivityRetry(
        private val activity: FragmentActivity,
        private val dialog: BaseDialogFragment,
        private val tag: String,
        private var tries: Int,
        private val handler: Handler
    ) : Runnable {

        override fun run() {
            // Gives up silently once the activity is finishing or destroyed, also on a retry that was already
            // posted.
            if (activity.isFinishingOrDestroyed()) {
                return
            }

            try {
                dialog.show(activity, tag)
            } catch (e: IllegalStateException) {
                // Retry on the main looper until the last try fails.
                if (tries-- != 1) {
                    this.handler.post(this)
                }
            }
        }

    }

}
