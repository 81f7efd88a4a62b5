/*
 * Builds one PhoneRow per phone value, passing the international flag to each and marking index 0
 * as first in group, then hands the list to the base entity group.
 */
package com.dormezo.ui.rows.phone

import android.content.Context
import android.util.AttributeSet
import com.dormezo.ui.rows.MultiValueProperty
import com.dormezo.ui.rows.groups.EntitiesViewGroup
import unnamed.PhoneRow
import unnamed.sizeOrZero

class PhoneViewGroup(context: Context, attrs: AttributeSet) : EntitiesViewGroup<PhoneRow>(context, attrs) {

    fun setPhones(phones: List<MultiValueProperty<String>>?, isInternational: Boolean) {
        val phoneRowsList = ArrayList<PhoneRow>()
        val context = context
        for (i in 0 until phones.sizeOrZero) {
            phones!![i].let {
                // Only the number at index 0 is treated as the default one.
                val isDefaultPhoneNumber = i == 0
                phoneRowsList += PhoneRow(context, it, isInternational).also { it.setFirstInGroup(isDefaultPhoneNumber) }
            }
        }
        setEntities(phoneRowsList)
    }
}
