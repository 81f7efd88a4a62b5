/*
 * Drives one floating caller view during a call: the view is created on show, its caller image is
 * redrawn from the stored call info, and it is dropped on hide or when dragged into a dismiss or
 * disable zone. showFloatingCallView creates the view, attaches drag handling, then refreshes the
 * image, while setInfo only stores the info and refreshes. Before a show, the image calls reach no
 * view. The shared state is floatingView, callInfo and listener, and the methods that change it
 * are marked for the UI thread. Drag positions are saved to PrefsStore as percentages and read
 * back as the next view's start position.
 */
package unnamed

import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.UiThread

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dormezo.activities.after_call.fragments.horizontal.CallerType
import com.dormezo.activities.after_call.fragments.horizontal.determineCallerType
import com.dormezo.caller_id.ICEContact
import com.dormezo.utils.Debug
import com.dormezo.utils.glide.ICEContactModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.images.CircularImageUtil
import com.dormezo.utils.images.CircularPlaceholderDrawable

import javax.inject.Inject
import javax.inject.Singleton

import me.sync.phone_call_recording_floating_view.R
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy

@Singleton
class FloatingPhoneCallUiController @Inject constructor(
    private val context: Context,
) : ConsentController {
    /**
     * Read from resources once, on first use, and reused as both width and height for every Glide
     * size override in this class.
     */
    private val logoSize by lazy {
        context.resources
            .getDimensionPixelSize(
                R.dimen.me_sync_phone_during_call_floating_view__floating_phone_logo_call_size
            )
    }

    private val logoSizePx: Int
        get() = logoSize

    /**
     * Null until init and again after hide, so every call through floatingView?. does nothing
     * while no view exists.
     */
    private var floatingView: FloatingCallView? = null
    private var listener: ConsentController.Listener? = null
    private var callInfo: DuringCallInfo? = null

    /**
     * True only while a view exists and reports that it is showing; after hide it is false because
     * the view has been dropped.
     */
    override val isEnabled: Boolean
        @UiThread
        get() = floatingView?.isShowing == true

    @UiThread
    override fun setInfo(info: DuringCallInfo?) {
        // Stored even when no view exists, so the next show draws this caller.
        callInfo = info
        refreshCallerView()
    }

    override fun setListener(listener: ConsentController.Listener?) {
        this.listener = listener
    }

    @UiThread
    override fun showFloatingCallView(
        animate: Boolean,
        forceShow: Boolean,
    ) {
        if (shouldShow() || forceShow) {
            // The order matters: init must create the view first, or setDragListener and
            // refreshCallerView would act on null and the shown view would have no drag handling
            // or caller image.
            init()
            setDragListener()
            refreshCallerView()
            floatingView?.show(animate)
        }
    }

    @UiThread
    override fun hideFloatingCallView(animate: Boolean) {
        logVerbose("hideFloatingPhoneCallView")
        floatingView?.hide(animate)
        // Dropping the view means the next show builds a new FloatingPhoneCallUi2. Clearing
        // callInfo means that view starts with the app icon unless setInfo is called again.
        floatingView = null
        callInfo = null
    }

    @UiThread
    fun shouldShow() = true

    @UiThread
    fun init() {
        if (floatingView == null)
            floatingView = FloatingPhoneCallUi2(context)
    }

    @UiThread
    fun refreshCallerView() {
        val info = callInfo
        // With no call info, the view shows the application icon instead of a caller image.
        if (info == null) {
            resetFloatingImage()
            return
        }
        // FRAUD and SPAM get a badge that uses no contact data; BUSINESS and every other type load
        // the contact's image model.
        when (determineCallerType(info.contact)) {
            CallerType.FRAUD  -> applyFraudBadge()
            CallerType.SPAM -> applySpamBadge()
            CallerType.BUSINESS -> applyBusinessBadge(info.contact)
            else -> applyContactPhoto(info.contact)
        }
    }

    // Bundled thumbnails are loaded by resource URI, anything else through the contact's Glide model.
    fun resolveGlideModel(contact: ICEContact): Any =
        if (contact.contactPhotoThumbnailResId != 0)
            Uri.parse("android.resource://${context.packageName}/${contact.contactPhotoThumbnailResId}")
        else
            ICEContactModel(contact).asGlideModel()

    fun applyFraudBadge() {
        floatingView?.applyCallerImage { applyFraudStyle(it) }
    }
    /**
     * Oval background in the fraud color with a shield icon inside 15dp of padding; the icon is
     * not cached on disk.
     */
    fun applyFraudStyle(view: ImageView) {
        view.background = createOvalDrawable(com.dormezo.syncmeapp.R.color.suspectedFraudColor)
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        setPaddingDp(view, 15)
        Glide.with(context)
            .load(com.dormezo.syncmeapp.R.drawable.ic_shiled)
            .override(logoSizePx, logoSizePx)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(view)
    }
    fun applySpamBadge() {
        floatingView?.applyCallerImage { applySpamStyle(it) }
    }
    /**
     * Same layout as the fraud style, but in the spam color.
     */
    fun applySpamStyle(view: ImageView) {
        view.background = createOvalDrawable(com.dormezo.syncmeapp.R.color.spamColor)
        view.scaleType = ImageView.ScaleType.FIT_CENTER
        setPaddingDp(view, 15)
        Glide.with(context)
            .load(com.dormezo.syncmeapp.R.drawable.ic_shiled)
            .override(logoSizePx, logoSizePx)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(view)
    }
    fun applyBusinessBadge(contact: ICEContact) {
        val model = resolveGlideModel(contact)
        floatingView?.applyCallerImage { applyBusinessStyle(model, it) }
    }
    /**
     * Padding is cleared because a fraud or spam style may have left 15dp on the same view. The
     * building placeholder also serves as the error image, so a failed load still shows a business
     * badge.
     */
    fun applyBusinessStyle(model: Any, view: ImageView) {
        view.background = createOvalDrawable(com.dormezo.syncmeapp.R.color.businessBadgeColor)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        clearPadding(view)
        val placeholder = CircularImageUtil.createCircularPlaceholder(
            ActivityUtils.getColor(context, com.dormezo.syncmeapp.R.color.businessBadgeColor),
            com.dormezo.syncmeapp.R.drawable.ic_building,
            0.8f
        )
        Glide.with(context)
            .load(model)
            .placeholder(placeholder)
            .error(placeholder)
            .transition(GlideTransformations.defaultTransition())
            .apply(createRequestOptions())
            .into(view)
    }
    fun applyContactPhoto(contact: ICEContact) {
        // Placeholder built from the contact's number, key and name, shown while the photo loads.
        val placeholderDrawable = CircularImageUtil.createCircularPlaceholder(
            contact.contactPhoneNumber,
            contact.contactKey,
            null,
            contact.contactName
        )
        val model = resolveGlideModel(contact)
        floatingView?.applyCallerImage { applyContactPhotoStyle(model, placeholderDrawable, it) }
    }
    fun applyContactPhotoStyle(model: Any, placeholder: CircularPlaceholderDrawable, view: ImageView) {
        // Clears the background, scale type and 15dp padding that a fraud or spam style may have
        // set on this view.
        view.background = null
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        clearPadding(view)
        Glide.with(context)
            .load(model)
            .placeholder(placeholder)
            .transition(GlideTransformations.defaultTransition())
            .apply(createRequestOptions())
            .into(view)
    }
    fun resetFloatingImage() {
        floatingView?.applyCallerImage { resetImage(it) }
    }

    fun resetImage(view: ImageView) = view.setApplicationIcon()

    fun clearPadding(view: ImageView) {
        view.setPadding(0, 0, 0, 0)
    }

    fun setPaddingDp(view: ImageView, dp: Int) {
        val density = view.resources.displayMetrics.density
        // The conversion truncates toward zero; for example, 15dp at density 2.625 is 39.375, so
        // 39px is set on every side.
        val paddingPx = (dp * density).toInt()
        view.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
    }

    /**
     * Crops loaded images to a circle at the logo size and skips the disk cache; used by the
     * business and contact photo loads.
     */
    fun createRequestOptions(): RequestOptions =
        RequestOptions()
            .circleCrop()
            .override(logoSizePx, logoSizePx)
            .diskCacheStrategy(DiskCacheStrategy.NONE)

    fun createOvalDrawable(@ColorRes colorRes: Int): ShapeDrawable =
        ShapeDrawable(OvalShape()).apply {
            paint.color = ActivityUtils.getColor(context, colorRes)
        }

    @UiThread
    fun setDragListener() {
        floatingView?.setListener(object : FloatingViewListener {
            // Read on each call, so a newly created view starts at the last saved position.
            override fun getInitialPosition(): PointF? = PrefsStore.floatingCallViewPercentageInitialPosition

            override fun onPositionChanged(xPosPercentage: Float, yPosPercentage: Float) {
                // Saves each reported position so the next view created starts there.
                PrefsStore.setFloatingCallViewPercentageInitialPosition(
                    xPosPercentage,
                    yPosPercentage
                )
            }

            override fun onDragStarted() {
                // Forwards the drag start to the listener set through setListener, if there is
                // one.
                listener?.onStarted()
            }

            override fun onDraggingZoneReleased(draggingZone: DraggingZone) {
                when (draggingZone) {
                    // Both zones hide the view, which drops it and the call info, and then report
                    // onStopped; any other zone leaves the view in place.
                    DraggingZone.DISMISS -> {
                        this@FloatingPhoneCallUiController.hideFloatingCallView()
                        listener?.onStopped()
                    }

                    DraggingZone.DISABLE -> {
                        this@FloatingPhoneCallUiController.hideFloatingCallView()
                        listener?.onStopped()
                    }

                    else -> {}
                }
            }
        })
    }

    companion object {
        private fun logVerbose(message: String) {
            // Every message is tagged "CallerId" and prefixed with the class name.
            Debug.Log.v("CallerId", "FloatingPhoneCallUiController: $message")
        }
    }
}
