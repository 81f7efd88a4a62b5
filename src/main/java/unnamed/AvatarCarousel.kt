/*
 * Drives a three-photo avatar animation around a main-thread Handler. While it animates, the side
 * photos cycle through shuffled blurred placeholders, a spinner runs and a Lottie progress view
 * fades in; stopping fades the progress view out and then pauses it. loadSampleAvatars starts one
 * AvatarLoadTask per friend URL through the task manager. Each task sizes its bitmap from the
 * middle photo, sets a border on the view it loads into, and hides the spinner when that view is
 * the middle photo. setAnimating must run on the UI thread, and tickTask keeps reposting itself
 * until its callbacks are removed.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.dormezo.sn_managers.premium.PremiumSyncManager
import com.dormezo.syncmeapp.R
import com.dormezo.utils.images.AutoTaskManager
import de.hdodenhof.circleimageview.CircleImageView
import java.util.concurrent.ThreadLocalRandom
import kotlin.jvm.internal.Ref
import kotlin.math.max

class AvatarCarousel(
    activity: AppCompatActivity?,
    fragment: Fragment?,
    val leftPhoto: CircleImageView,
    val rightPhoto: CircleImageView,
    val middlePhoto: CircleImageView,
    private val progressView: LottieAnimationView,
    val spinnerView: ImageView,
) {
    companion object {
        /**
         * The array is shared and reordered in place, so its order is not fixed after the first
         * tick.
         */
        private val blurDrawables = intArrayOf(R.drawable.blur_1, R.drawable.blur_2, R.drawable.blur_3, R.drawable.blur_4, R.drawable.blur_5, R.drawable.blur_6, R.drawable.blur_7, R.drawable.blur_8, R.drawable.blur_9, R.drawable.blur_10, R.drawable.blur_11, R.drawable.blur_12)
    }

    private val random = ThreadLocalRandom.current()

    private val timing = AnimationTiming(1, 6, 10)

    private val handler = Handler(Looper.getMainLooper())

    // Shuffles the blurred placeholders shown on the side photos every 100 ms
    private val tickTask: Runnable = object : Runnable {
        override fun run() {
            // Swaps index 0 with a random slot from 1 to 11, since nextInt's upper bound is
            // exclusive. The array lives in the companion object, so every carousel sees the
            // reordering.
            blurDrawables.swap(0, random.nextInt(1, blurDrawables.size))
            // Index 1 swaps only with slots 2 to 11, so index 0 stays put and the left and right
            // photos never show the same drawable.
            blurDrawables.swap(1, random.nextInt(2, blurDrawables.size))
            leftPhoto.setImageResource(blurDrawables[0])
            rightPhoto.setImageResource(blurDrawables[1])
            handler.postDelayed(this, 100)
        }
    }

    private val taskManager = AutoTaskManager(activity, fragment, timing, true)

    /**
     * The activity's resources win when both hosts are given; if both are null, the !! throws at
     * construction.
     */
    private val resources = activity?.resources ?: fragment!!.resources

    /**
     * Applied as a border only once a real avatar bitmap arrives, so the placeholders keep their
     * default border.
     */
    var strokeWidth = resources.getDimensionPixelSize(R.dimen.activity_premium_sync__circular_photos_stroke_size)
        private set

    init {
        // Shows two different placeholders before any tick runs, because indexes 0 and 1 hold
        // different drawables.
        leftPhoto.setImageResource(blurDrawables[0])
        rightPhoto.setImageResource(blurDrawables[1])
    }

    private val spinTask: Runnable = DimensionUtils2.createSpinner(spinnerView, 1500L)

    private var lastEnabled: Boolean? = null

    @UiThread
    fun setAnimating(enable: Boolean) {
        // The first call always proceeds. After that, a repeat of the same value is ignored, which
        // keeps the fade and the Lottie state from restarting.
        if (lastEnabled != null && lastEnabled == enable) return
        lastEnabled = enable
        // Removing the callbacks first leaves at most one self-reposting tick chain queued, and on
        // disable it stops the shuffle.
        handler.removeCallbacks(tickTask)
        if (enable) {
            spinnerView.animate().cancel()
            spinTask.run()
            progressView.playAnimation()
            progressView.animate().cancel()
            if (progressView.alpha < 1f) {
                progressView.animate().alpha(1f).start()
            }
            // Running it directly shows new placeholders now and queues the next tick 100 ms
            // later.
            tickTask.run()
        } else {
            spinnerView.animate().cancel()
            progressView.animate().cancel()
            // The pause waits for the fade to finish so the animation stays visible while it
            // fades. If a later enable cancels this fade, the end action does not run, and
            // playback continues.
            progressView.animate().alpha(0f).withEndAction {
                progressView.pauseAnimation()
            }.start()
        }
    }

    fun loadSampleAvatars(sampleFriends: List<PremiumSyncManager.SMPremiumFriend>, changeMiddlePhotoToo: Boolean) {
        spinnerView.animate().cancel()

        // With the middle photo included, it takes the first friend; otherwise the first friend
        // goes to the left photo.
        val views = if (changeMiddlePhotoToo) arrayOf(middlePhoto, leftPhoto, rightPhoto) else arrayOf(leftPhoto, rightPhoto)
        val size = Ref.IntRef()
        // The size is boxed so every task reads the same value. Before layout the measured size is
        // 0, so the fallback dimension is used instead.
        size.element = max(middlePhoto.measuredWidth, middlePhoto.measuredHeight)
        if (size.element <= 0) {
            size.element = resources.getDimensionPixelSize(R.dimen.activity_premium_sync__login__fallback_avatar_image_size)
        }
        var viewIndex = 0
        sampleFriends.forEach { friend ->
            val view = views.getOrNull(viewIndex++) ?: return
            // The index has already advanced, so a friend without a URL leaves its view unchanged
            // and the next friend takes the next view.
            val url = friend.url ?: return@forEach
            taskManager.addTaskAndCancelPreviousTask(view, AvatarLoadTask(url, size, view, this@AvatarCarousel)).execute(null)
        }
    }
}
