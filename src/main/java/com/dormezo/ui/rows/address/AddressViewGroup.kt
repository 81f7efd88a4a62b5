/*
 * Builds one row item per address value, flagging the first as first in group, then passes the
 * list to the base class's entity setter, which draws the rows.
 */
package com.dormezo.ui.rows.address

import android.content.Context
import android.util.AttributeSet
import com.dormezo.ui.rows.Address
import com.dormezo.ui.rows.MultiValueProperty
import com.dormezo.ui.rows.groups.EntitiesViewGroup
import unnamed.AddressGroupItem

class AddressViewGroup(context: Context, attrs: AttributeSet) : EntitiesViewGroup<AddressGroupItem>(context, attrs) {

    fun setAddresses(addresses: List<MultiValueProperty<Address>>?) {
        val addressRowsList = ArrayList<AddressGroupItem>()
        val context = context
        // A null list leaves the row list empty, so setEntities hides the group.
        addresses?.forEachIndexed {index, addressMVP ->
            AddressGroupItem(context, addressMVP)
                    .apply { setFirstInGroup(index == 0)  }
                    .also { addressRowsList.add(it) }
        }
        setEntities(addressRowsList)
    }
}
