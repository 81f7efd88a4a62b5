package unnamed

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

/**
 * Main-thread and background hand-offs, plus the small view helpers the screens share.
 */
object ThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Runs the block at once on the main thread, or posts it there from any other thread. */
    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        if (isMainThread()) block() else mainHandler.post(block)
    }

    @JvmStatic
    fun runOnMainThread(block: () -> Unit) = runOnUiThread(block)

    @JvmStatic
    fun runOnMain(block: () -> Unit) = runOnUiThread(block)

    @JvmStatic
    fun run(block: () -> Unit) = runOnUiThread(block)

    /** Always posts, even from the main thread, so the block runs after the current message. */
    @JvmStatic
    fun post(block: () -> Unit) {
        mainHandler.post(block)
    }

    /** Runs the block on the main thread and waits for its result. */
    @JvmStatic
    fun <T> runOnUiThreadSync(block: () -> T): T {
        if (isMainThread()) return block()
        val task = FutureTask(Callable { block() })
        mainHandler.post(task)
        return task.get()
    }

    /** Runs the block on a background thread. */
    @JvmStatic
    fun execute(block: () -> Unit) {
        backgroundExecutor.execute(block)
    }

    @JvmStatic
    fun setOnClick(view: View, onClick: (View) -> Unit) {
        view.setOnClickListener { onClick(it) }
    }

    @JvmStatic
    fun setClickListener(view: View, onClick: (View) -> Unit) = setOnClick(view, onClick)

    /** Runs the block once the view has been laid out (at once if it already is). */
    @JvmStatic
    fun runWhenLaidOut(view: View, block: () -> Unit) {
        if (ViewCompat.isLaidOut(view)) block() else view.doOnLayout { block() }
    }

    /** Tints the image with the colour, or removes the tint for null. */
    @JvmStatic
    fun setImageTint(imageView: ImageView, color: Int?) {
        imageView.imageTintList = color?.let { ColorStateList.valueOf(it) }
    }

    @JvmStatic
    fun setImageBitmap(imageView: ImageView, bitmap: Bitmap?) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageBitmap(bitmap)
    }

    /** Sets the drawable as the item's icon, tinted with the colour of the theme attribute. */
    @JvmStatic
    fun setTintedIcon(menuItem: MenuItem, context: Context, @DrawableRes iconRes: Int, @AttrRes colorAttr: Int): MenuItem {
        val drawable = ContextCompat.getDrawable(context, iconRes) ?: return menuItem
        val typedValue = TypedValue()
        context.theme.resolveAttribute(colorAttr, typedValue, true)
        val color = if (typedValue.resourceId != 0) ContextCompat.getColor(context, typedValue.resourceId) else typedValue.data
        val tinted = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(tinted, color)
        return menuItem.setIcon(tinted)
    }

    @JvmStatic
    fun tintMenuItem(menuItem: MenuItem, context: Context, @DrawableRes iconRes: Int, @AttrRes colorAttr: Int): MenuItem =
        setTintedIcon(menuItem, context, iconRes, colorAttr)

    @JvmStatic
    fun animateProgress(progressBar: ProgressBar, progress: Int) {
        ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, progress).setDuration(300L).start()
    }
}

/** [ThreadUtils.tintMenuItem] as an extension, for chaining on a menu item. */
fun MenuItem.tintMenuItem(context: Context, @DrawableRes iconRes: Int, @AttrRes colorAttr: Int): MenuItem =
    ThreadUtils.tintMenuItem(this, context, iconRes, colorAttr)

/** The click listener of [ThreadUtils.setOnClick] in the form most callers use. */
fun View.setOnClick(onClick: (View) -> Unit) = ThreadUtils.setOnClick(this, onClick)

/** Fails when called on the main thread: the caller does blocking lookups. */
fun ensureNotMainThread() = check(!ThreadUtils.isMainThread()) { "Must not be called on the main thread" }

/** Fails when called off the main thread: the caller touches main-thread-only state. */
fun ensureMainThread() = check(ThreadUtils.isMainThread()) { "Must be called on the main thread" }
