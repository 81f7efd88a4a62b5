/*
 * Maps address type names and numbers to the AddressType enum and turns each type into a localized
 * label through string resources. Lookups scan the enum values in declaration order and fall back
 * to OTHER when nothing matches, so callers never get null back. getDescription returns an empty
 * string for a null type.
 */
package com.dormezo.utils.mecard_type_utils;

import android.content.Context;

import com.dormezo.syncmeapp.R;

public class AddressTypeUtils extends AbstractTypeUtil<AddressTypeUtils.AddressType>{
	
	/**
	 * Each constant pairs a numeric code, matched by getType(int), with a lowercase name that the
	 * name lookups compare case-insensitively.
	 */
	public enum AddressType {
		HOME(1, "home"), 
		WORK(2, "work"),
		OTHER(3, "other")
		;

		private final int addressTypeNum;
		private final String addressTypeName;

		private AddressType(int addressTypeNum, String addressTypeName) {
			this.addressTypeNum = addressTypeNum;
			this.addressTypeName = addressTypeName;
		}
		
		public String getTypeName() {
			return addressTypeName;
		}

		public int getaddressTypeNum() {
			return addressTypeNum;
		}
	}

	@Override
	public String getDescription(Context context, AddressType type) {
		String desc = "";
		if (type != null) {
			switch (type) {
				case HOME:
					desc = context.getString(R.string.address_type_home);
				break;
					
				case WORK:
					desc = context.getString(R.string.address_type_work);
				break;
					
				// Only OTHER reaches this branch, since HOME and WORK have their own cases.
				default:
					desc = context.getString(R.string.address_type_other);
			}
		}
		
		return desc;
	}
	
	@Override
	public AddressType getTypeByName(String name){
		for (AddressType type : AddressType.values()) {
			if (type.addressTypeName.equalsIgnoreCase(name)) {
				return type;
			}
		}
		return AddressType.OTHER;
	}
	
	public static AddressType getType(String name) {
		for (AddressType type : AddressType.values()) {
			if (type.addressTypeName.equalsIgnoreCase(name)) {
				return type;
			}
		}
		return AddressType.OTHER;
	}

	public static AddressType getType(int i) {
		for (AddressType type : AddressType.values()) {
			if (type.addressTypeNum == i) {
				return type;
			}
		}
		return AddressType.OTHER;
	}

	@Override
	public AddressType getDefaultTypeForNewItem() {
		return AddressType.HOME;
	}
}
