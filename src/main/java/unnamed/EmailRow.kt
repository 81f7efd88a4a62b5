package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dormezo.syncmeapp.R
import com.dormezo.ui.rows.MultiValueProperty
import com.dormezo.ui.rows.groups.EntityItem
import com.dormezo.utils.tryStartActivity
import com.dormezo.utils.types.EmailTypeUtils

/**
 * An e-mail address row: its type, the address and, on the first row, the icon that writes to it.
 */
class EmailRow(
    context: Context,
    val property: MultiValueProperty<String>,
) : EntityItem<MultiValueProperty<String>>(context) {

    private val emailTypeUtils = EmailTypeUtils()

    override fun createView(parent: ViewGroup): View {
        val address = property.value
        val type = emailTypeUtils.getTypeByName(property.type)
        val row = rowViewFactory().createRow(
            inflater = LayoutInflater.from(context),
            parent = parent,
            header = emailTypeUtils.getDescription(context, type),
            details = address,
            iconResId = if (shouldShowIcon()) R.drawable.ic_info_mail else 0,
            onIconClicked = { writeTo(address) },
            cd = ContentDescription(context, address),
        )
        row.view.setOnClickListener { writeTo(address) }
        return row.view
    }

    private fun writeTo(address: String?) {
        context.tryStartActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address.orEmpty(), null)))
    }
}
