/*
 * Turns the three TreeItem kinds into text, either through an Android Context or inside Compose. A
 * ScreenState becomes a plural string chosen by its count, a StringTextResource a formatted
 * string, and a ColorGroup the text of its children joined with its label as separator. The first
 * two fall back to their plain title or string when no resource is set. The Context path can
 * return null for those fallbacks, while the Compose path returns an empty string instead.
 * toDescription and fromResId wrap a plain string or a resource id as a StringTextResource.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

/**
 * Inside a ColorGroup, a child that resolves to null adds an empty piece, so children "a", null,
 * "b" with label "," give "a,,b".
 */
fun TreeItem.resolveString(context: android.content.Context): String? =

    when (val item = this)
    {
        is ScreenState -> item.action
            ?.let {
                context.resources.getQuantityString(
                    it.id,
                    item.count,
                    *it.args.toTypedArray())
            }
            ?: item.title

        is StringTextResource -> item.res
            ?.let {
                context.getString(
                    it.id,
                    *it.args.toTypedArray())
            }
            ?: item.string

        is ColorGroup -> item.children.joinToString(
                separator = item.label,
                transform = { it.resolveString(context) ?: "" })
    }

@Composable
fun ResourceWithArgs.compose(quantity: Int): kotlin.String {
    val resId = this.id

    val args = this.args

    return pluralStringResource(resId, quantity, *args.toTypedArray())
}

fun String.toDescription(): TreeItem {
    return StringTextResource(string = this)
}

fun Int.toDescription(): TreeItem {
    return StringTextResource(ResourceWithArgs(this, emptyList()))
}

/** [toDescription] of a string resource, in the call forms some callers use. */
fun Int.fromResId(): TreeItem = toDescription()

/**
 * Without a distinct JVM name, this function and Int.fromResId would both compile to a static
 * fromResId(int) in the same class and clash.
 */
@JvmName("fromResIdOf")
fun fromResId(resId: Int): TreeItem = resId.toDescription()

@Composable
fun ColorGroup.compose(): String {
    return children.map { child -> child.compose() }.joinToString(label)
}

@Composable
fun ScreenState.compose(): String {
    val action = this.action
    return action?.let { action.compose(this.count) } ?: this.title.orEmpty()
}

@Composable
fun ResourceWithArgs.compose(): String {
    val resourceId = this.id
    val args = this.args
    return stringResource(resourceId, *args.toTypedArray())
}

@Composable
fun StringTextResource.compose(): String {

    return this.res?.compose() ?: this.string.orEmpty()
}

@Composable
fun TreeItem.compose(): String {
    return when (val item = this)
    {
        is ScreenState -> item.compose()
        is StringTextResource -> item.compose()
        is ColorGroup -> item.compose()
    }
}
