/*
 * Singleton controller for a floating call overlay. Showing creates the overlay lazily through
 * init, attaches a drag listener and shows it. Hiding hides it and drops the reference, so the
 * next show builds a new overlay. Every method is marked for the UI thread.
 */
package unnamed

import android.content.Context
import android.graphics.PointF
import androidx.annotation.UiThread
import com.dormezo.utils.Debug
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class FloatingPhoneCallViewController @Inject constructor(
    private val context: Context
) : ActivatableInitializable {

    companion object {
        private fun log(msg: String) {
            Debug.Log.v("CallerId", "FloatingPhoneCallUiController: $msg")
        }
    }

    private var floatingView: AnimatedOverlay? = null

    /**
     * All being used UI elements ( such as [floatingView]) are
     * instantiated or initialized inside this method.
     * */
    @UiThread
    override fun init() {
        // Creates the overlay only when none exists, so repeated init calls keep the same
        // instance.
        floatingView.let {
            if (it == null) {
                floatingView = FloatingPhoneCallUi(context)
            }
        }
    }

    @UiThread
    override fun isActive(): Boolean {
        return floatingView?.isShowing() == true
    }

    @UiThread
    override fun showFloatingCallView(animate: Boolean, forceShow: Boolean) {
        // canShowFloatingCallView always returns false here, so the view shows only when forceShow
        // is true.
        val shouldShowFloatingPhoneCallView = canShowFloatingCallView() || forceShow

        if (!shouldShowFloatingPhoneCallView) {
            return
        }

        init()
        setDragListener()
        floatingView?.show(animate)
    }

    @UiThread
    override fun hideFloatingCallView(animate: Boolean) {
        log("hideFloatingPhoneCallView")

        floatingView?.hide(animate)
        // Clearing the reference makes isActive return false and makes init build a fresh overlay
        // on the next show.
        floatingView = null
    }

    @UiThread
    fun canShowFloatingCallView(): Boolean = false

    @UiThread
    private fun setDragListener() {
        // The listener stores the dragged position as percentages in PrefsStore and reads it back
        // as the starting position. Dropping the view on the dismiss or disable zone hides the
        // overlay, and other zones do nothing.
        floatingView?.setListener(object : DraggableSticker {
            override fun getPosition(): PointF? {
                return PrefsStore.floatingCallViewPercentageInitialPosition
            }

            override fun setPositionPercentage(xPosPercentage: Float, yPosPercentage: Float) {
                PrefsStore.setFloatingCallViewPercentageInitialPosition(xPosPercentage, yPosPercentage)
            }

            override fun setDraggingZone(draggingZone: DraggingZone) {
                when (draggingZone) {
                    DraggingZone.DISMISS -> hideFloatingCallView()
                    DraggingZone.DISABLE -> hideFloatingCallView()
                    else -> {}
                }
            }

            override fun reset() {}
        })
    }
}
