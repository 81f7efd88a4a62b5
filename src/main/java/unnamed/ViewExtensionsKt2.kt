/*
 * Loads the app's launcher icon as a drawable or bitmap, logging any failure and turning it into
 * null, resizes layout params in place, and switches a ViewAnimator to a child found by id or by
 * instance, optionally without playing its animations. The file-level JvmName fixes the Java
 * facade class as ViewExtensionsKt2.
 */
@file:JvmName("ViewExtensionsKt2")

package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewAnimator
import androidx.annotation.IdRes
import kotlin.jvm.JvmOverloads
import androidx.annotation.DrawableRes
import com.google.android.material.button.MaterialButton

fun Context.getApplicationIcon(): Drawable? = try {
    applicationInfo.loadIcon(packageManager)
} catch (e: Throwable) {
    Log.e("Error", "Error", e)
    null
}

/** The launcher icon of the package as a bitmap. */
fun PackageManager.getApplicationIconBitmap(packageName: String): Bitmap = getApplicationIcon(packageName).toBitmap()

/** Returns null if the icon bitmap can't be loaded */
fun Context.getApplicationIconBitmap(): Bitmap? = try {
    packageManager.getApplicationIconBitmap(packageName)
} catch (e: Throwable) {
    Log.e("Error", "Error", e)
    null
}

/**
 * This changes and returns the same object; a view using it shows the new size only after
 * setLayoutParams or requestLayout.
 */
fun ViewGroup.LayoutParams.setSize(width: Int, height: Int): ViewGroup.LayoutParams = apply {
    this.width = width
    this.height = height
}

fun ImageView.setApplicationIcon() {
    // The bitmap path is tried only when loading the drawable gave null; if both fail the image is
    // left unchanged.
    context.getApplicationIcon()?.let { setImageDrawable(it) }
        ?: context.getApplicationIconBitmap()?.let { setImageBitmap(it) }
}

/**
 * JvmOverloads adds a Java overload without animate, and Java callers see the name
 * switchDisplayedChild.
 */
@JvmOverloads
@JvmName("switchDisplayedChild")
fun ViewAnimator.switchDisplayedChildById(@IdRes viewIdToSwitchTo: Int, animate: Boolean = true): Boolean {
    // Returns false when the target is already shown or no child has the id. With duplicate ids
    // the first match wins: for child ids [a, b, b], switching to b picks index 1.
    if (currentView.id == viewIdToSwitchTo) return false
    (0 until childCount).forEach { index ->
        if (getChildAt(index).id == viewIdToSwitchTo) {
            if (animate) {
                displayedChild = index
            } else {
                val oldOutAnimation = outAnimation
                val oldInAnimation = inAnimation
                // Clearing both animations makes the switch instant; restoring them afterwards
                // keeps later switches animated.
                inAnimation = null
                outAnimation = null
                displayedChild = index
                inAnimation = oldInAnimation
                outAnimation = oldOutAnimation
            }
            return true
        }
    }
    return false
}

fun ViewAnimator.switchDisplayedView(viewToSwitchTo: View, animate: Boolean = true): Boolean {
    // Matching is by reference, so this works for children with no id or a duplicated id.
    if (currentView === viewToSwitchTo) return false
    (0 until childCount).forEach { index ->
        if (getChildAt(index) === viewToSwitchTo) {
            if (animate) {
                displayedChild = index
            } else {
                // These locals shadow the properties, which is why the assignments below need the
                // this qualifier.
                val outAnimation = this.outAnimation
                val inAnimation = this.inAnimation
                this.inAnimation = null
                this.outAnimation = null
                displayedChild = index
                this.inAnimation = inAnimation
                this.outAnimation = outAnimation
            }
            return true
        }
    }
    return false
}

/** Sets the button's icon from a drawable resource. */
fun MaterialButton.setButtonIcon(@DrawableRes icon: Int) = setIconResource(icon)
