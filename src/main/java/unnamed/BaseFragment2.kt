/*
 * Gives fragments default hooks for key-up, back press and title, which return "not handled" or
 * null unless a subclass overrides them. After the view is destroyed, the next animation request
 * gets an empty Animation instead of the framework's one. The flag then resets, so later
 * transitions animate normally.
 */
package unnamed

import android.content.Context
import android.view.KeyEvent
import android.view.animation.Animation
import androidx.fragment.app.Fragment

abstract class BaseFragment2(contentLayoutId: Int = 0) : Fragment(contentLayoutId) {

    // Set once the view is destroyed so that the next animation is replaced by an empty one
    private var shouldSkipNextAnimation = false

    open fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = false

    open fun getTitle(context: Context): String? = null

    override fun onDestroyView() {
        super.onDestroyView()
        shouldSkipNextAnimation = true
    }

    open fun onBackPressed(): Boolean = false

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (shouldSkipNextAnimation) {
            shouldSkipNextAnimation = false
            NoOpAnimation.noAnimation
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    /**
     * One shared instance serves every skipped transition, so no new object is built each time.
     */
    private class NoOpAnimation : Animation() {
        companion object {
            val noAnimation = NoOpAnimation()
        }
    }
}
