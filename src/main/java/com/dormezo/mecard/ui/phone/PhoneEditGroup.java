/*
 * Builds the editable list of phone rows, where the first row is the primary number and gets
 * special rules. setPhones makes sure there is at least one row, wraps each value in a
 * PhoneEntityView with the listener attached, and sets removable, editable and primary flags by
 * position before handing the rows to the EntitiesEditGroup base. The overrides give a default
 * limit of five rows, the add-button label and blank rows.
 */
package com.dormezo.mecard.ui.phone;

import android.content.Context;
import android.util.AttributeSet;

import com.dormezo.entities.MeCardEntity;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.CollectionUtil;
import com.dormezo.tools.StringService;
import com.dormezo.ui.groups.EntitiesEditGroup;

import java.util.ArrayList;

public class PhoneEditGroup extends EntitiesEditGroup<PhoneEntityView>{

	public PhoneEditGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PhoneEditGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhoneEditGroup(Context context) {
		super(context);
	}


	/**
	 * call this method in order to set the phones
	 */
	public void setPhones(ArrayList<MeCardEntity.MultiValueProperty<String>> values) {
		// A null or empty list is swapped for a new list holding one blank property, so the editor
		// always shows a primary row to fill in.
		if(CollectionUtil.isEmpty(values)) {
			values = new ArrayList<MeCardEntity.MultiValueProperty<String>>();
			values.add(new MeCardEntity.MultiValueProperty<String>());
		}
		
		ArrayList<PhoneEntityView> phones = new ArrayList<PhoneEntityView>();
		Context context = getContext();

		for (int i = 0, size = CollectionUtil.size(values); i < size; i++) {
			MeCardEntity.MultiValueProperty<String> phone = values.get(i);
			PhoneEntityView v = new PhoneEntityView(context, phone);
			attachEntityListener(v);
			// Row 0 can't be removed and is the only primary row; with values [A, B] only B is
			// removable.
			v.setRemovable(i != 0);
			// the first phone stays locked once it has a value
			v.setEditable(!(i == 0 && !StringService.isEmpty(phone.getValue())));
			// The flags combine like this: with [blank, B], row 0 stays editable, while with [A,
			// B], row 0 is locked and rows after it remain editable.
			v.setPrimary(i == 0);
			phones.add(v);
		}

		setDataViewsEntities(phones);
	}

	@Override
	protected int getDefaultMaxItemsAllowed() {
		// The default limit of five phone rows, the highest of the four edit groups.
		return 5;
	}

	@Override
	protected int getDefaultAddStringResId() {
		return R.string.fragment_me_card_add_phone_item;
	}

	@Override
	protected PhoneEntityView getNewEmptyDataViewEntity() {
		// A null property gives a blank phone row with none of the removable, editable or primary
		// flags set here.
		PhoneEntityView v = new PhoneEntityView(getContext(), null);
		attachEntityListener(v);
		return v;
	}

}
