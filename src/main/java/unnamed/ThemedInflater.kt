package unnamed

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper

/**
 * Inflaters for views shown outside an activity (overlays), styled by a theme of their own.
 */
object ThemedInflater {
    fun create(context: Context, @StyleRes themeResId: Int): LayoutInflater =
        LayoutInflater.from(ContextThemeWrapper(context, themeResId))
}
