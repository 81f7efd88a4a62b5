/*
 * Translates phone kinds between several numbering schemes. Each enum constant holds the Android
 * ContactsContract phone type in phoneTypeNum, a separate server code, and a lowercase name.
 * Lookups by name or number scan values() and fall back to UNKNOWN. generateGenericPhoneType
 * converts an Android type straight to the server code, and getDescription resolves a Context
 * string for display. New entries default to HOME.
 */
package com.dormezo.utils.types;

import android.content.Context;
import android.provider.ContactsContract;

import com.dormezo.syncmeapp.R;

public class PhoneTypeUtils extends AbstractTypeUtil<PhoneTypeUtils.PhoneType> {

	public enum PhoneType {
		UNKNOWN(0, 0, "unknown"),
		HOME(1, 1, "home"),
		MOBILE(2, 3, "mobile"),
		WORK(3, 2, "work"),
		WORK_FAX(4, 6, "work fax"),
		HOME_FAX(5, 5, "home fax"),
		PAGER(6, 9, "pager"),
		OTHER(7, 10, "other"),
		MAIN(12, 4, "main"),
		OTHER_FAX(13, 7, "other fax");

		public final int phoneTypeNum;
		/**
		 * The server code differs from the Android number for several kinds: MOBILE is 2 on
		 * Android but 3 here, and WORK is 3 versus 2.
		 */
		private final int mServerPhoneNum;
		public final String phoneTypeName;

		PhoneType(int phoneTypeNum, int mServerPhoneNum, String phoneTypeName) {
			this.phoneTypeNum = phoneTypeNum;
			this.mServerPhoneNum = mServerPhoneNum;
			this.phoneTypeName = phoneTypeName;
		}

		static String nameOf(PhoneType type) {
			return type.phoneTypeName;
		}

		static int numOf(PhoneType type) {
			return type.phoneTypeNum;
		}

		public int getPhoneTypeNum() {
			return phoneTypeNum;
		}

		public int getServerNum() {
			return mServerPhoneNum;
		}

		public String getTypeName() {
			return phoneTypeName;
		}
	}

	public static PhoneType getType(String typeName) {
		for (PhoneType currentType : PhoneType.values()) {
			// Case-insensitive match on the spaced name, so "Work Fax" gives WORK_FAX, while null
			// never matches and yields UNKNOWN.
			if (PhoneType.nameOf(currentType).equalsIgnoreCase(typeName)) return currentType;
		}

		return PhoneType.UNKNOWN;
	}

	public static PhoneType getType(int typeNum) {
		for (PhoneType currentType : PhoneType.values()) {
			if (PhoneType.numOf(currentType) == typeNum) return currentType;
		}

		return PhoneType.UNKNOWN;
	}

	public static PhoneType getPhoneTypeByAndroidPhoneType(int typeNum) {
		for (PhoneType currentType : PhoneType.values()) {
			// Matches on phoneTypeNum, the Android value, so 12 gives MAIN and a value no constant
			// holds, such as 19, gives UNKNOWN.
			if (PhoneType.numOf(currentType) == typeNum) return currentType;
		}

		return PhoneType.UNKNOWN;
	}

	public String getPhoneTypeName(int typeNum) {
		// Returns the internal lowercase name, not a localized label, so 5 gives "home fax".
		return PhoneType.nameOf(getPhoneTypeByAndroidPhoneType(typeNum));
	}

	/**
	 * Maps an Android phone type to the server phone number type.
	 */
	public static Integer generateGenericPhoneType(Integer phoneType) {
		// The Integer is unboxed for the switch, so it must not be null. Each result equals
		// getServerNum of the matching constant: TYPE_FAX_HOME gives 5 like HOME_FAX, and any
		// other type gives 0 like UNKNOWN.
		switch (phoneType) {
		case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
			return 1;

		case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
			return 4;

		case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
			return 3;

		case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
			return 2;

		case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
			return 6;

		case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
			return 5;

		case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
			return 9;

		case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
			return 10;

		case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
			return 7;

		default:
			return 0;
		}
	}

	@Override
	public PhoneType getDefaultTypeForNewItem() {
		return PhoneType.HOME;
	}

	@Override
	public String getDescription(Context context, PhoneType type) {
		if (type == null) return "";

		switch (type) {
			case MOBILE:
				return context.getString(R.string.com_dormezo_phone_type_mobile);

			case WORK:
				return context.getString(R.string.com_dormezo_phone_type_work);

			case HOME:
				return context.getString(R.string.com_dormezo_phone_type_home);

			case MAIN:
				return context.getString(R.string.com_dormezo_phone_type_main);

			case WORK_FAX:
				return context.getString(R.string.com_dormezo_phone_type_work_fax);

			case HOME_FAX:
				return context.getString(R.string.com_dormezo_phone_type_home_fax);

			case PAGER:
				return context.getString(R.string.com_dormezo_phone_type_pager);

			case OTHER:
				return context.getString(R.string.com_dormezo_phone_type_other);

			case OTHER_FAX:
				return context.getString(R.string.com_dormezo_phone_type_other_fax);

			// UNKNOWN lands here and is shown with the custom label.
			default:
				return context.getString(R.string.com_dormezo_phone_type_custom);
		}
	}

	@Override
	public PhoneType getTypeByName(String name) {
		return getType(name);
	}
}
