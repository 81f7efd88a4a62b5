/*
 * Builds the editable list of address rows: setAddresses wraps each supplied address in an
 * AddressEntityView, attaches the group's entity listener and hands the rows to the
 * EntitiesEditGroup base. The overrides give the base a default limit of two rows, the add-button
 * label and a way to make a blank row that is wired the same way.
 */
package com.dormezo.mecard.ui.address;

import android.content.Context;
import android.util.AttributeSet;

import com.dormezo.entities.MeCardEntity;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.CollectionUtil;
import com.dormezo.ui.groups.EntitiesEditGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * a group for address items with add button
 */
public class AddressEditGroup extends EntitiesEditGroup<AddressEntityView> {

	public AddressEditGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AddressEditGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddressEditGroup(Context context) {
		super(context);
	}

	@Override
	protected int getDefaultMaxItemsAllowed() {
		// The default limit of two address rows, the same as websites and lower than emails and
		// phones.
		return 2;
	}

	@Override
	protected int getDefaultAddStringResId() {
		return R.string.fragment_me_card_add_address_item;
	}

	@Override
	protected AddressEntityView getNewEmptyDataViewEntity() {
		// A null property gives a blank address row, and attaching the listener wires it like the
		// rows built in setAddresses.
		AddressEntityView v = new AddressEntityView(getContext(), null);
		attachEntityListener(v);
		return v;
	}

	/**
	 * call this method in order to set the addresses
	 */
	public void setAddresses(List<MeCardEntity.MultiValueProperty<MeCardEntity.Address>> values) {
		ArrayList<AddressEntityView> addresses = new ArrayList<AddressEntityView>();
		Context context = getContext();

		// The bound comes from CollectionUtil.size, so an empty list passes no rows to the base
		// and adds no blank one.
		for (int i = 0, size = CollectionUtil.size(values); i < size; i++) {
			MeCardEntity.MultiValueProperty<MeCardEntity.Address> address = values.get(i);
			AddressEntityView v = new AddressEntityView(context, address);
			attachEntityListener(v);
			addresses.add(v);
		}

		setDataViewsEntities(addresses);
	}

}
