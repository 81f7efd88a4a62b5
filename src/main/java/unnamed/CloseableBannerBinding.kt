package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.dormezo.syncmeapp.R

/**
 * View binding of a call-history banner row whose only bound view is its close button; the four
 * banner bindings below differ only in their layout.
 */
abstract class CloseableBannerBinding(private val rootView: View) : ViewBinding {
    @JvmField
    val closeButton: ImageView = rootView.findViewById(R.id.closeButton)
        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.closeButton))

    override fun getRoot(): View = rootView

    companion object {
        internal fun inflateRow(@LayoutRes layout: Int, inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): View {
            val root = inflater.inflate(layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return root
        }
    }
}

class ExtraItemThemesBinding private constructor(root: View) : CloseableBannerBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ExtraItemThemesBinding(inflateRow(R.layout.activity_main__themes_list_item, inflater, parent, attachToParent))
    }
}

class ExtraItemTelegramSyncBinding private constructor(root: View) : CloseableBannerBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ExtraItemTelegramSyncBinding(inflateRow(R.layout.activity_main__telegram_sync_list_item, inflater, parent, attachToParent))
    }
}

class ExtraItemRemoveAdsBinding private constructor(root: View) : CloseableBannerBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ExtraItemRemoveAdsBinding(inflateRow(R.layout.activity_main__remove_ads_list_item, inflater, parent, attachToParent))
    }
}

class NotificationAccessBinding private constructor(root: View) : CloseableBannerBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            NotificationAccessBinding(inflateRow(R.layout.activity_main__notification_access_list_item, inflater, parent, attachToParent))
    }
}
