package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dormezo.syncmeapp.R
import com.dormezo.ui.rows.MultiValueProperty
import com.dormezo.ui.rows.groups.EntityItem
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.types.PhoneTypeUtils
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * A phone number row: its type, the number formatted (in international form when
 * [isInternational]) and, on the first row, the icon that dials it.
 */
class PhoneRow(
    context: Context,
    val property: MultiValueProperty<String>,
    private val isInternational: Boolean,
) : EntityItem<MultiValueProperty<String>>(context) {

    private val phoneTypeUtils = PhoneTypeUtils()

    override fun createView(parent: ViewGroup): View {
        val number = property.value
        val format = if (isInternational) PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL else PhoneNumberUtil.PhoneNumberFormat.NATIONAL
        val formattedNumber = PhoneHelper.formatNumber(number, format) ?: number
        val type = property.type?.let { phoneTypeUtils.getTypeByName(it) }
        val row = rowViewFactory().createRow(
            inflater = LayoutInflater.from(context),
            parent = parent,
            header = phoneTypeUtils.getDescription(context, type),
            details = formattedNumber,
            iconResId = if (shouldShowIcon()) R.drawable.ic_phone_24_px else 0,
            onIconClicked = { ThirdPartyIntentsUtil.dialPhone(context, number) },
            cd = ContentDescription(context, formattedNumber),
        )
        row.view.setOnClickListener { ThirdPartyIntentsUtil.dialPhone(context, number) }
        return row.view
    }
}
