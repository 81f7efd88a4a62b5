/*
 * Maps address kinds between three forms: the enum constant, a lowercase name, and a number from 1
 * to 3. Lookups in both directions fall back to OTHER when nothing matches. getDescription turns a
 * constant into a string resource through the given Context. getTypeByName lets callers of the
 * abstract base resolve names through the same case-insensitive search, and new entries start as
 * HOME.
 */
package com.dormezo.utils.types;

import android.content.Context;

import com.dormezo.syncmeapp.R;

public class AddressTypeUtils extends AbstractTypeUtil<AddressTypeUtils.AddressType> {

	public enum AddressType {
		HOME(1, "home"),
		WORK(2, "work"),
		OTHER(3, "other");

		public final String addressTypeName;
		public final int addressTypeNum;

		AddressType(int addressTypeNum, String addressTypeName) {
			this.addressTypeNum = addressTypeNum;
			this.addressTypeName = addressTypeName;
		}

		static String nameOf(AddressType type) {
			return type.addressTypeName;
		}

		static int numOf(AddressType type) {
			return type.addressTypeNum;
		}

		public String getTypeName() {
			return addressTypeName;
		}

		public int getaddressTypeNum() {
			return addressTypeNum;
		}
	}

	public static AddressType getType(String typeName) {
		for (AddressType currentType : AddressType.values()) {
			// equalsIgnoreCase returns false for null, so a null name falls through to OTHER,
			// while "Home" matches HOME.
			if (AddressType.nameOf(currentType).equalsIgnoreCase(typeName))
				return currentType;
		}

		return AddressType.OTHER;
	}

	public static AddressType getType(int typeNum) {
		for (AddressType currentType : AddressType.values()) {
			if (AddressType.numOf(currentType) == typeNum)
				return currentType;
		}

		return AddressType.OTHER;
	}

	@Override
	public AddressType getDefaultTypeForNewItem() {
		return AddressType.HOME;
	}

	@Override
	public String getDescription(Context context, AddressType type) {
		if (type == null) return "";

		switch (type) {
		case HOME:
			return context.getString(R.string.com_dormezo_address_type_home);
		case WORK:
			return context.getString(R.string.com_dormezo_address_type_work);
		default:
			return context.getString(R.string.com_dormezo_address_type_other);
		}
	}

	@Override
	public AddressType getTypeByName(String name) {
		return getType(name);
	}
}
