/*
 * Shows a full-screen, non-cancelable dialog that reports friend-scraping progress for a social
 * network. Until updateProgress receives a positive total, a main-thread runnable moves the bar
 * forward over time toward a budget taken from the arguments. Once a total arrives, the timer
 * stops and real counts drive the bar and the percentage text. An optional user photo is decoded
 * on a single-thread dispatcher and then shown in the circular view.
 */
package com.dormezo.activities.base_scrape

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.FragmentDialogScrapeFriendsBinding
import com.dormezo.ui.CircularContactView
import com.dormezo.utils.images.ImageAccessHelper
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import unnamed.LogTag
import unnamed.Logger
import androidx.core.content.ContextCompat.getColor
import com.dormezo.syncmecore.utils.isFragmentUnavailable
import unnamed.ThreadUtils
import unnamed.fragmentViewBinding

class ScrapeFriendsDialogFragment : DialogFragment(R.layout.fragment_dialog_scrape_friends) {
    /**
     * A single-thread dispatcher used only for bitmap decoding; this fragment owns it and closes
     * it in onDestroy.
     */
    private val coroutineScope = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val binding by fragmentViewBinding(FragmentDialogScrapeFriendsBinding::bind)
    private val handler = Handler(Looper.getMainLooper())
    private var photoJob: Job? = null

    private lateinit var progressBar: ProgressBar
    private lateinit var percentageView: TextView
    private lateinit var circleImageView: CircularContactView

    private var progress = 0
    /**
     * Stays -1 until updateProgress gets its first positive total, and is never changed after
     * that.
     */
    private var totalProgress = -1
    private var totalKnown = false
    /**
     * Serves as the bar's max in time mode, so progress and max there are both in milliseconds.
     */
    private var maxProgressMillis = 0

    private var progressBarSize: Int = 0

    // Advances the progress by elapsed time until the real total is known
    private val progressUpdater = object : Runnable {
        // Each tick adds 100 and runs every 100 ms, so the bar tracks elapsed time. For example, a
        // 30-second budget gives a max of 30000, which is 50% after 150 ticks; the runnable stops
        // reposting at 30000.
        override fun run() {
            if (isFragmentUnavailable() || totalKnown)
                return
            progress = min(progress + 100, maxProgressMillis)
            ThreadUtils.animateProgress(progressBar, progress)
            val percent = min(progress.toFloat() / maxProgressMillis * 100f, 100f)
            percentageView.text = getString(R.string.scrape_friends_progress_dialog_percentage, percent.toInt())
            if (progress < maxProgressMillis) {
                handler.postDelayed(this, 100)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        photoJob?.cancel()
        // The runnable reposts itself, so it has to be removed here to stop it from touching views
        // that have been destroyed.
        handler.removeCallbacks(progressUpdater)
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.close()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireActivity(), R.style.AppTheme_Material_Fullscreen_NoActionBar)

    private fun loadAvatarBitmap(avatarUrl: String?): Bitmap? = ImageAccessHelper.INSTANCE.getBitmap(
        avatarUrl,
        progressBarSize,
        progressBarSize,
        true,
        true,
        true,
        true,
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fragment flag and both dialog flags are set together so that neither the back key
        // nor an outside tap closes the dialog.
        isCancelable = false
        val dialog = dialog!!
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val window = dialog.window!!
        // requestFeature must run before the window content is set, which happens after
        // onCreateView returns.
        window.requestFeature(Window.FEATURE_NO_TITLE)

        // Returning null creates no view, so onViewCreated never runs without arguments.
        if (arguments == null) {
            dismiss()
            return null
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SAVED_STATE__PROGRESS, progress)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        val arguments = arguments ?: return
        // Restores the saved progress so that, after recreation, the timer resumes from where it
        // stopped instead of restarting from zero.
        progress = savedInstanceState?.getInt(SAVED_STATE__PROGRESS, progress) ?: progress
        val seconds = arguments.getInt(ARG_MAX_PROGRESS_TIME_SEC).toLong()
        // For example, 45 seconds becomes 45000, which is also used as the bar max below.
        maxProgressMillis = TimeUnit.SECONDS.toMillis(seconds).toInt()
        progressBarSize = resources.getDimensionPixelSize(R.dimen.frag_dialog_scrape_friends)

        progressBar = binding.progressBar
        progressBar.progress = progress
        progressBar.max = maxProgressMillis

        percentageView = binding.percentageView
        circleImageView = binding.circleImageView
        val avatarResource = arguments.getInt(ARG_SOCIAL_NETWORK_ICON)
        val socialNetworkName = requireArguments().getString(ARG_SOCIAL_NETWORK_NAME, null)
        circleImageView.setImageResource(avatarResource, getColor(requireContext(), R.color.colorPrimary))
        binding.title.text = getString(R.string.scrape_friends_progress_dialog_title, socialNetworkName)

        arguments.getString(ARG_SOCIAL_USER_PHOTO)?.let { loadUserPhoto(it) }

        // Runs the first tick at once; later ticks come from the runnable reposting itself.
        progressUpdater.run()
    }

    @SuppressLint("StaticFieldLeak")
    @UiThread
    fun loadUserPhoto(avatar: String?) {
        // Cancels any earlier load so that only the most recent photo can reach the view.
        photoJob?.cancel()
        if (!avatar.isNullOrBlank()) {
            photoJob = lifecycleScope.launch {
                // Decodes on the single-thread dispatcher, and the blocking call is interrupted if
                // the job is cancelled.
                val bitmap = runInterruptible(coroutineScope) { loadAvatarBitmap(avatar) }
                // The fragment may have gone away while the decode was suspended, and a decode can
                // also return no usable bitmap.
                if (isFragmentUnavailable() || bitmap == null || bitmap.isRecycled)
                    return@launch

                circleImageView.setImageBitmap(bitmap)
            }
        }
    }

    @UiThread
    fun updateProgress(current: Int, total: Int) {
        if (isFragmentUnavailable())
            return

        // Only the first positive total switches the dialog out of time mode. Later totals do not
        // change the max, though they still appear in the log.
        if (total > 0 && !totalKnown) {
            totalKnown = true
            totalProgress = total
            progressBar.max = totalProgress
            handler.removeCallbacks(progressUpdater)
        }
        if (totalKnown && totalProgress > 0) {
            ThreadUtils.animateProgress(progressBar, current)
            // For example, with current 50 and total 200 this gives 25%; values of current above
            // the total are capped at 100%.
            val percent = min(current.toFloat() / totalProgress * 100f, 100f)
            Logger.logMessage(LogTag.CONTACTS) { "Progress: Current = $current, total = $total, percent = ${percent.toInt()}" }
            percentageView.text = getString(R.string.scrape_friends_progress_dialog_percentage, percent.toInt())
        }
    }

    companion object {

        // save instance state
        private const val SAVED_STATE__PROGRESS = "SAVED_STATE__PROGRESS"

        // args
        private const val ARG_MAX_PROGRESS_TIME_SEC = "arg_max_progress_time_sec"
        private const val ARG_SOCIAL_NETWORK_NAME = "arg_social_network_name"
        private const val ARG_SOCIAL_NETWORK_ICON = "arg_social_network_icon"
        private const val ARG_SOCIAL_USER_PHOTO = "arg_social_user_photo"

        /**
         * Used as the tag when the dialog is shown or looked up in a fragment manager.
         */
        val TAG: String = ScrapeFriendsDialogFragment::class.java.canonicalName!!
    }
}
