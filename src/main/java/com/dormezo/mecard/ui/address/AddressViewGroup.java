/*
 * Shows a list of addresses: setAddresses wraps each address in an AddressEntityView, marks the
 * first row and passes the rows to the EntitiesViewGroup base. Unlike AddressEditGroup, it
 * attaches no entity listener to the rows.
 */
package com.dormezo.mecard.ui.address;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dormezo.entities.MeCardEntity;
import com.dormezo.tools.CollectionUtil;
import com.dormezo.ui.groups.EntitiesViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AddressViewGroup extends EntitiesViewGroup<AddressEntityView>{

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public AddressViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setLayoutDirection exists from API 17, so older devices skip the call; on newer ones the
		// rows stay left-to-right whatever the locale.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
		}
		
	}

	/**
	 * call this method in order to set the addresses
	 */
	public void setAddresses (List<MeCardEntity.MultiValueProperty<MeCardEntity.Address>> values) {
		ArrayList<AddressEntityView> addresses = new ArrayList<AddressEntityView>();
		Context context = getContext();
		
		for (int i = 0, size = CollectionUtil.size(values); i < size; i++) {
			MeCardEntity.MultiValueProperty<MeCardEntity.Address> address = values.get(i);
			AddressEntityView v = new AddressEntityView(context, address);
			// Only index 0 gives true, so exactly one row is marked when the list has entries and
			// none when it is empty.
			v.setFirstItem(i == 0);
			addresses.add(v);
		}

		setEntities(addresses);
	}

}
