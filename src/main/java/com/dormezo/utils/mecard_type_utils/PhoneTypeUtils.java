/*
 * Translates phone types between three forms: the enum, the Android contacts type numbers held in
 * phoneTypeNum, and separate server numbers held in mServerPhoneNum. Lookups by name or by
 * phoneTypeNum scan the constants and fall back to UNKNOWN. generateGenericPhoneType converts an
 * Android type straight to a server number without returning the enum. getDescription picks one
 * localized string resource for each constant.
 */
package com.dormezo.utils.mecard_type_utils;

import android.content.Context;
import android.provider.ContactsContract;

import com.dormezo.syncmeapp.R;

public class PhoneTypeUtils extends AbstractTypeUtil<PhoneTypeUtils.PhoneType>{

	/**
	 * The first argument matches the ContactsContract.CommonDataKinds.Phone type constants and the
	 * second is the server code. The two numberings differ: MOBILE is 2 locally but 3 on the
	 * server, and WORK is the reverse.
	 */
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

		private final int phoneTypeNum;
		private final String phoneTypeName;
		/**
		 * Server-side code, read only through getServerNum, which generateGenericPhoneType uses.
		 */
		private final int mServerPhoneNum;

		private PhoneType(int phoneTypeNum, int serverNum, String phoneTypeName) {
			this.phoneTypeNum = phoneTypeNum;
			this.mServerPhoneNum = serverNum;
			this.phoneTypeName = phoneTypeName;
		}
		
		public String getTypeName() {
			return phoneTypeName;
		}	 
		
		public int getPhoneTypeNum() {
			return phoneTypeNum;
		}
		
		public int getServerNum() {
			return mServerPhoneNum;
		}
	}

	@Override
	public String getDescription(Context context, PhoneType type) {
		String desc = "";
		if (type != null) {
			switch (type) {
				case HOME:
					desc = context.getString(R.string.phone_type_home);
				break;
					
				case MOBILE:
					desc = context.getString(R.string.phone_type_mobile);
				break;
					
				case WORK:
					desc = context.getString(R.string.phone_type_work);
				break;
					
				case WORK_FAX:
					desc = context.getString(R.string.phone_type_work_fax);
				break;
					
				case HOME_FAX:
					desc = context.getString(R.string.phone_type_home_fax);
				break;
					
				case PAGER:
					desc = context.getString(R.string.phone_type_pager);
				break;
					
				case OTHER:
					desc = context.getString(R.string.phone_type_other);
				break;
					
				case MAIN:
					desc = context.getString(R.string.phone_type_main);
				break;
					
				case OTHER_FAX:
					desc = context.getString(R.string.phone_type_other_fax);
				break;
					
				// Every other constant has its own case, so only UNKNOWN lands here, and it is
				// shown with the custom label.
				default:
					desc = context.getString(R.string.phone_type_custom);
			}
		}
		
		return desc;
	}

	@Override
	public PhoneType getDefaultTypeForNewItem() {
		return PhoneType.HOME;
	}
	
	/**
	 * Uses the same scan as getType(int), so unmatched numbers give UNKNOWN; for example, 8 has no
	 * constant.
	 */
	public static PhoneType getPhoneTypeByAndroidPhoneType(int i) {
		for (PhoneType type : PhoneType.values()) {
			if (type.phoneTypeNum == i) {
				return type;
			}
		}
		return PhoneType.UNKNOWN;
	}
	
	/**
	 * Returns the lowercase name, which is "unknown" for any unmatched number.
	 */
	public String getPhoneTypeName(int i) {
		return getPhoneTypeByAndroidPhoneType(i).phoneTypeName;
	}	
	
	@Override
	public PhoneType getTypeByName(String name){
		for (PhoneType type : PhoneType.values()) {
			if (type.phoneTypeName.equalsIgnoreCase(name)) {
				return type;
			}
		}
		// Unlike the address, email and website utilities, a miss here yields UNKNOWN rather than
		// OTHER.
		return PhoneType.UNKNOWN;
	}
	
	public static PhoneType getType(String name) {
		for (PhoneType type : PhoneType.values()) {
			if (type.phoneTypeName.equalsIgnoreCase(name)) {
				return type;
			}
		}
		return PhoneType.UNKNOWN;
	}

	public static PhoneType getType(int i) {
		for (PhoneType type : PhoneType.values()) {
			if (type.phoneTypeNum == i) {
				return type;
			}
		}
		return PhoneType.UNKNOWN;
	}

	// Maps an Android phone type to the server's phone type number.
	public static Integer generateGenericPhoneType(Integer num) {
		// Trace: TYPE_MOBILE (2) hits the MOBILE case and returns 3, while TYPE_WORK (3) returns
		// 2.
		switch (num) {
			case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
				return PhoneType.HOME.getServerNum();
	
			case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
				return PhoneType.WORK.getServerNum();
	
			case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
				return PhoneType.MOBILE.getServerNum();
	
			case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
				return PhoneType.MAIN.getServerNum();
	
			case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
				return PhoneType.HOME_FAX.getServerNum();
	
			case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
				return PhoneType.WORK_FAX.getServerNum();
	
			case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
				return PhoneType.OTHER_FAX.getServerNum();
	
			case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
				return PhoneType.PAGER.getServerNum();
	
			case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
				return PhoneType.OTHER.getServerNum();
		}
		// Any Android type not listed, such as a custom type, maps to UNKNOWN's server code 0.
		return PhoneType.UNKNOWN.getServerNum();
	}
}
