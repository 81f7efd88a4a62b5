package unnamed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

fun TreeItem.resolveString(context: android.content.Context): String? =

    when (val item = this)
    {
        is ScreenState -> item.getAction()
            ?.let {
                // The count picks the plural form; the args fill the format placeholders.
                context.resources.getQuantityString(
                    it.getResourceId(),
                    item.getCount(),
                    *it.getArgs().toTypedArray())
            }
            ?: item.getTitle()

        is StringTextResource -> item.getRes()
            ?.let {
                context.getString(
                    it.getResourceId(),
                    *it.getArgs().toTypedArray())
            }
            ?: item.getString()

        is ColorGroup -> item.getChildren().joinToString(
                separator = item.getLabel(),
                transform = { it.resolveString(context) ?: "" })
    }

@Composable
fun StringResource.compose(quantity: Int): kotlin.String {
    val resId = this.getResourceId()

    val args = this.getArgs()

    // quantity picks the plural form only; the args are still passed separately for formatting.
    return pluralStringResource(resId, quantity, *args.toTypedArray())
}

fun String.toDescription(): TreeItem {
    return StringTextResource(string = this)
}

fun Int.toDescription(): TreeItem {
    return StringTextResource(StringResource(this, emptyList()))
}

@Composable
fun ColorGroup.compose(): String {
    return getChildren().map { child -> child.compose() }.joinToString(getLabel())
}

@Composable
fun ScreenState.compose(): String {
    val action = this.getAction()
    // A null title gives an empty string here, while resolveString returns null.
    return action?.let { action.compose(this.getCount()) } ?: this.getTitle().orEmpty()
}

@Composable
fun StringResource.compose(): String {
    val resourceId = this.getResourceId()
    val args = this.getArgs()
    return stringResource(resourceId, *args.toTypedArray())
}

@Composable
fun StringTextResource.compose(): String {

    // A missing resource falls back to the raw string, and then to an empty string.
    return this.getRes()?.compose() ?: this.getString().orEmpty()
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
