/*
 * Java-callable factory, ViewPaddingFactory.create, that wraps a view in a PaddingViewTarget;
 * JvmOverloads adds an overload that subtracts padding by default.
 */
@file:JvmName("ViewPaddingFactory")

package unnamed

import android.view.View
import kotlin.jvm.JvmName
import kotlin.jvm.JvmOverloads

@JvmName("create")
@JvmOverloads
internal fun <T : View> create(view: T, subtractPadding: Boolean = true): ViewTarget<T> {
    return PaddingViewTarget(view, subtractPadding)
}
