/*
 * Small helpers for Android views and Compose: reading the theme's primary colour, checking
 * whether pagers are empty, checking list indices, converting pixels to dp, and setting a view's
 * background, padding or width.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.appcompat.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import java.util.ArrayList

fun Context.getColorPrimary(): Int {
    val typedValue = TypedValue()
    val theme = theme
    // Passing true resolves references, so data ends up holding the final value. If the theme
    // lacks the attribute, data keeps TypedValue's default of 0.
    theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
    val color = typedValue.data

    return color
}

/**
 * A null pager or null adapter gives false, because null == 0 is false. Only an adapter reporting
 * zero items counts as empty.
 */
fun ViewPager?.pagerIsEmpty(): Boolean {
    return this?.adapter?.count == 0
}

fun ViewPager2?.pager2IsEmpty(): Boolean {
    return this?.adapter?.itemCount == 0
}

/**
 * For size 3, indices 0, 1 and 2 pass. For an empty list, every index fails.
 */
fun <T> ArrayList<T>.isValidIndex(index: Int): Boolean{
    return index in 0..<size
}

/**
 * A null adapter counts as 0 items, so this check and pagerIsEmpty can both return false for the
 * same pager.
 */
fun ViewPager.pagerIsNotEmpty(): Boolean {
    return (this.adapter?.count ?: 0) > 0
}

fun ViewPager2.pager2IsNotEmpty(): Boolean {
    return (this.adapter?.itemCount ?: 0) > 0
}

@Composable fun pxToDp(px:Int) = with(LocalDensity.current){px.toDp()}

fun View.setViewBackground(background:Drawable?) = this.setBackground(background)

/**
 * Top and bottom padding are kept, and left and right both take the given value.
 */
fun View.setHorizontalPadding(padding:Int) = this.setPadding(padding,this.paddingTop,padding,this.paddingBottom)

fun View.setVerticalPadding(padding:Int) = this.setPadding(this.paddingLeft,padding,this.paddingRight,padding)


/**
 * This needs layoutParams to be set already, and requestLayout makes the new width take effect.
 */
fun View.setViewWidth(width:Int){
    this.layoutParams.width = width
    this.requestLayout()
}
