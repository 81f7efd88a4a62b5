/*
 * Bottom sheet that asks the user to drag the app launcher icon and plays a looping illustration
 * video chosen by night mode. The video asset is copied into internal storage on an IO context,
 * and the resulting file URI is given to the video view on the main thread. The continue button
 * sets userTappedDrag before dismissing. A cancel, from a back press or an outside tap, is
 * reported to a host listener only while that flag is unset.
 */
package com.dormezo.activities.main_activity

import android.content.Context
import android.content.DialogInterface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.utils.isNightMode as isDarkMode
import com.dormezo.utils.withIoContext
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import unnamed.AppLauncherIconBinding
import unnamed.addToManager
import unnamed.onClick as setOnViewClickListener
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class AppLauncherIconBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * The sheet is built, made cancelable and added to the manager under a fixed tag in one
         * call.
         */
        fun show(fm: FragmentManager): AppLauncherIconBottomSheetDialog =
            AppLauncherIconBottomSheetDialog().apply {
                isCancelable = true
                addToManager(fm, "push_app_launch_icon")
            }

        /**
         * Copies assets/subDir/assetFileName to filesDir/subDir/assetFileName and returns that
         * file. It returns null if the directory cannot be created or if any Throwable is raised
         * while copying.
         */
        private fun copyAssetToInternalStorage(context: Context,assetFileName: String, subDir: String): File? {


            return try {
                val outDir = File(context.filesDir, subDir)
                if (!outDir.exists() && !outDir.mkdirs()) return null
                val outFile = File(outDir, assetFileName)
                // An existing non-empty file is reused without copying; a zero-length file falls
                // through and is overwritten.
                if( outFile.exists() ){
                    if( outFile.length() > 0 ){
                        return outFile
                    }
                }

                var inStream: InputStream? = null
                var outStream: FileOutputStream? = null
                try {
                    inStream = context.assets?.open("$subDir/$assetFileName")
                    outStream = FileOutputStream(outFile)

                    val buffer = ByteArray(1024)
                    var bytesRead = -1

                    // A null stream maps to -1 so the loop ends. For example, a 2500-byte asset is
                    // read as 1024, 1024 and 452 bytes, then -1.
                    while (inStream?.read(buffer).also { bytesRead = if (it == null) -1 else it } != -1) {
                        outStream.write(buffer, 0, bytesRead)
                    }
                    outStream.flush()

                    return outFile
                } finally {
                    // Both streams are closed even when the copy throws; the exception still
                    // reaches the outer catch, which returns null.
                    inStream?.close()
                    outStream?.close()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Set only by the continue button, so onCancel can tell a drag choice apart from a plain
     * cancel.
     */
    private var userTappedDrag: Boolean = false
    /**
     * This is resolved on every access and prefers the activity over the parent fragment; it is
     * null when neither implements the interface.
     */
    private val listener
        get() = (activity as? OnDismissWithoutDragListener) ?: (parentFragment as? OnDismissWithoutDragListener)


    private var _binding: AppLauncherIconBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding
        get() = _binding!!

    private fun onDragButtonClicked(view: View) {
        userTappedDrag = true
        dismissAllowingStateLoss()
    }

    private fun onDismissButtonClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onVideoPrepared(mediaPlayer: MediaPlayer) {
        // Looping is set once the player is prepared, so the illustration keeps replaying while
        // the sheet is open.
        mediaPlayer.isLooping = true
        binding.vvVideoIllustration.start()
    }

    override fun getTheme(): Int = R.style.BottomSheetWithRoundCornerDialog

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // A cancel is reported only when the continue button was not tapped first.
        if(!userTappedDrag) {
            listener?.onDismissWithoutDrag()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = AppLauncherIconBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // With a null context, null != false is true, so the dark video is also chosen when no
            // context is attached.
            val videoFileName =
                if (context?.isDarkMode() != false)
                    "push_user_to_drag_drop_icon_animation_dark.mp4"
                else
                    "push_user_to_drag_drop_icon_animation_light.mp4"


            // The application context is captured so the background copy holds no reference to the
            // fragment's own context.
            val contextApp = requireContext().applicationContext

            // The copy runs on the IO context and the URI is set back on this coroutine; when the
            // copy returns null the video view gets no source.
            lifecycleScope.launch {
                val localVideoFile = withIoContext {
                    copyAssetToInternalStorage(contextApp,videoFileName, "videos")
                }

                localVideoFile?.let {
                    val uri = Uri.fromFile(it)
                    binding.vvVideoIllustration.setVideoURI(uri)
                    vvVideoIllustration.setOnPreparedListener { player ->
                        onVideoPrepared(player)
                    }
                }
            }
            btnContinueNow.setOnViewClickListener(::onDragButtonClicked)
            btnMaybeLater.setOnViewClickListener(::onDismissButtonClicked)

            titleText.setText( getString(R.string.push_app_launcher_icon_title, getString(zendesk.support.R.string.app_name)) )

        }
    }

    /**
     * Implemented by the host activity or parent fragment to learn that the sheet was cancelled
     * without the drag choice.
     */
    interface OnDismissWithoutDragListener {
        fun onDismissWithoutDrag()
    }
}
