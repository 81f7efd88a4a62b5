/*
 * Builds the list row for one postal address of a contact entry. The row shows the full address
 * under a header that names the address type. Tapping the row's icon passes a shorter address to a
 * navigation intent. The address type is resolved once, when the item is built, and createView
 * formats the address fields again each time it creates a view.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.dormezo.syncmeapp.R
import com.dormezo.ui.rows.Address
import com.dormezo.ui.rows.MultiValueProperty
import com.dormezo.ui.rows.groups.EntityItem
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.tryStartActivity
import com.dormezo.utils.types.AddressTypeUtils

class AddressGroupItem(
    context: Context,
    val property: MultiValueProperty<Address>
) : EntityItem<MultiValueProperty<Address>>(context) {

    private val inflater = LayoutInflater.from(context)
    private val addressTypeUtils = AddressTypeUtils()
    /**
     * Null when the property has no type name, and getDescription then receives null.
     */
    private val addressType = property.type?.let { addressTypeUtils.getTypeByName(it) }

    private fun openAddressInMaps(address: String, view: View) {
        // When no activity can take the navigation intent, the user sees a short toast and the
        // failure is logged; no exception is raised.
        if (!context.tryStartActivity(ThirdPartyIntentsUtil.prepareNavigateToLocationIntent(address), false)) {
            Toast.makeText(context, R.string.com_dormezo_app_not_available, Toast.LENGTH_SHORT)
                .show()
            Logger13.logFormatted("Fail to open address")
        }
    }

    override fun createView(parent: ViewGroup): View {
        val emptyAddressText = if (isThisItemFromUserProfile) R.drawable.placeholder else 0
        // First: the address used for navigation, second: the full address shown in the row
        val formattedFields = property.value?.run {
            val countryName = TextUtils3.getCountryName(countryCode)
            val streetLine = TextUtils3.joinWithDelimiter(" ", street, neighborhood)
            val navigationAddress =
                TextUtils3.joinWithDelimiter(", ", streetLine, city, region, countryName)
            val fullAddress =
                TextUtils3.joinWithDelimiter(", ", poBox, streetLine, city, region, countryName, postcode)
            Pair(navigationAddress, fullAddress)
        } ?: kotlin.run { Pair("", "") }
        val navigationAddress = formattedFields.first
        return rowViewFactory().createRow(
            inflater = inflater,
            parent = parent,
            header = addressTypeUtils.getDescription(context, addressType),
            details = formattedFields.second,
            iconResId = emptyAddressText,
            onIconClicked = { view -> openAddressInMaps(navigationAddress, view) },
            cd = ContentDescription(context, formattedFields.second),
        ).root
    }
}
