/*
 * Supplies a reference drawable and the bitmaps to set against it. For a notification, the
 * content, big-content and heads-up RemoteViews are each inflated offscreen, measured at screen
 * width and laid out. Every ImageView drawable is then converted by the inherited
 * toNormalizedBitmap. Rendering failures are logged and produce an empty list, so one bad view
 * never stops the others.
 */
package unnamed

import android.content.Context
import android.service.notification.StatusBarNotification
import android.widget.RemoteViews
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.calleridsdk.notifications.R
import me.sync.common.debug.Debug

/**
 * Matches the CallApp spam icon against the bitmaps rendered from the
 * remote views of a [StatusBarNotification].
 */
@Singleton
class SpamIconMatcher @Inject constructor(
    context: Context
) : ReferenceIconFilter(context) {
    /**
     * Reference drawable resource that this filter exposes to ReferenceIconFilter.
     */
    override val referenceResId: Int = R.drawable.ic_ca_spam

    override fun getExtraBitmaps(sbn: StatusBarNotification): List<android.graphics.Bitmap> {
        // A status-bar entry with no Notification object yields no bitmaps.
        val resources = sbn.notification ?: return emptyList()
        val result = mutableListOf<android.graphics.Bitmap>()
        // The index goes into the log label, for example view0 for contentView and view2 for
        // heads-up; null views add nothing.
        listOf(resources.contentView, resources.bigContentView, resources.headsUpContentView)
            .forEachIndexed { index, remoteViews ->
                result.addAll(renderBitmaps(remoteViews, "${sbn.packageName}_view$index"))
            }
        return result
    }

    override val logTag: String = "CallAppSpamIconMatcher"

    /**
     * Inflates [remoteViews], lays out the view, and collects the bitmaps of its ImageViews.
     */
    fun renderBitmaps(
        remoteViews: RemoteViews?,
        label: String
    ): List<android.graphics.Bitmap> {
        if (remoteViews == null) return emptyList()
        return try {
            val result = mutableListOf<android.graphics.Bitmap>()
            val container = android.widget.FrameLayout(context)
            // The FrameLayout serves only as the parent for inflation; apply returns the inflated
            // view without attaching it.
            val inflated = remoteViews.apply(context, container)

            // Width is the display width but never below 480 px, so a 360-px display still
            // measures at 480; the unspecified height lets content take its natural size.
            val screenWidth = context.resources.displayMetrics.widthPixels.coerceAtLeast(480)
            val widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(
                screenWidth, android.view.View.MeasureSpec.EXACTLY
            )
            val heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(
                0, android.view.View.MeasureSpec.UNSPECIFIED
            )
            inflated.measure(widthSpec, heightSpec)
            // Each dimension is at least 1, so a view that measures to zero still gets a non-empty
            // layout.
            inflated.layout(
                0, 0,
                inflated.measuredWidth.coerceAtLeast(1),
                inflated.measuredHeight.coerceAtLeast(1)
            )

            // ImageViews with no drawable, or whose conversion returns null, are skipped; vi
            // counts every ImageView found, so the logged indices can have gaps.
            findImageViews(inflated).forEachIndexed { vi, imageView ->
                val bmp = imageView.drawable?.let { toNormalizedBitmap(it) }
                if (bmp != null) {
                    Debug.Logger2.logVerbose(logTag, "extractImageViewBitmaps: got bitmap from $label img$vi")
                    result.add(bmp)
                }
            }
            result
        } catch (t: Throwable) {
            Debug.Logger2.logError(logTag, "extractImageViewBitmaps: failed for $label", t)
            emptyList()
        }
    }

    /**
     * Depth-first pre-order walk: a parent ImageView comes before its descendants, and children
     * keep their layout order.
     */
    fun findImageViews(view: android.view.View): List<android.widget.ImageView> {
        val result = mutableListOf<android.widget.ImageView>()
        if (view is android.widget.ImageView) result.add(view)
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                result.addAll(findImageViews(view.getChildAt(i)))
            }
        }
        return result
    }
}
