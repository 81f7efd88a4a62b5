/*
 * Shows a list of phone numbers: setPhones wraps each value in a PhoneEntityView, marks the first
 * row and passes the rows to the EntitiesViewGroup base. Unlike PhoneEditGroup, an empty list
 * shows no rows, because no blank row is added.
 */
package com.dormezo.mecard.ui.phone;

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

public class PhoneViewGroup extends EntitiesViewGroup<PhoneEntityView>{

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public PhoneViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Rows are forced left-to-right only on API 17 and above, where setLayoutDirection is
		// available.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
		}

	}	

	/**
	 * call this method in order to set the phones
	 */
	public void setPhones(List<MeCardEntity.MultiValueProperty<String>> values) {
		ArrayList<PhoneEntityView> phones = new ArrayList<PhoneEntityView>();
		Context context = getContext();

		for(int i=0, size = CollectionUtil.size(values) ; i<size ; i++) {
			MeCardEntity.MultiValueProperty<String> phone = values.get(i);
			PhoneEntityView v = new PhoneEntityView(context, phone);
			// The first phone is flagged by position alone, with no check on its value.
			v.setFirstItem(i == 0);
			phones.add(v);
		}

		setEntities(phones);
	}
}
