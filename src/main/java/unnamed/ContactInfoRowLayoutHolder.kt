/*
 * Exposes the contact_info_row_item layout resource id as a Java-static value.
 */
package unnamed

import com.dormezo.syncmeapp.R

object ContactInfoRowLayoutHolder {
    @JvmStatic
    val contactInfoRowLayout: Int = R.layout.contact_info_row_item
}
