/*
 * Converts email type names or numbers to the EmailType enum and yields localized labels for
 * display. Name and number lookups scan the values in declaration order and return OTHER on a
 * miss. A null name also gives OTHER, because equalsIgnoreCase never matches null.
 */
package com.dormezo.utils.mecard_type_utils;

import android.content.Context;

import com.dormezo.syncmeapp.R;

public class EmailTypeUtils extends AbstractTypeUtil<EmailTypeUtils.EmailType>{

	public enum EmailType {
		HOME(1, "home"), 
		WORK(2, "work"),
		OTHER(3, "other");

		private final int emailTypeNum;
		private final String emailTypeName;

		private EmailType(int emailTypeNum, String emailTypeName) {
			this.emailTypeNum = emailTypeNum;
			this.emailTypeName = emailTypeName;
		}
		
		public String getTypeName() {
			return emailTypeName;
		}

		public int getEmailTypeNum() {
			return emailTypeNum;
		}
	}

	@Override
	public String getDescription(Context context, EmailType type) {
		String desc = "";
		if (type != null) {
			switch (type) {
				case HOME:
					desc = context.getString(R.string.email_type_home);
				break;
					
				case WORK:
					desc = context.getString(R.string.email_type_work);
				break;
					
				default:
					desc = context.getString(R.string.email_type_other);
			}
		}
		
		return desc;
	}

	@Override
	public EmailType getTypeByName(String name) {
		for (EmailType type : EmailType.values()) {
			// The comparison ignores case, so "Work" and "WORK" both resolve to WORK.
			if (type.emailTypeName.equalsIgnoreCase(name)) {
				return type;
			}
		}
		return EmailType.OTHER;
	}
	
	public static EmailType getType(String name) {
		for (EmailType type : EmailType.values()) {
			if (type.emailTypeName.equalsIgnoreCase(name)) {
				return type;
			}
		}
		return EmailType.OTHER;
	}

	/**
	 * Matches the numeric code: for example, 2 gives WORK and 9 falls through to OTHER.
	 */
	public static EmailType getType(int i) {
		for (EmailType type : EmailType.values()) {
			if (type.emailTypeNum == i) {
				return type;
			}
		}
		return EmailType.OTHER;
	}

	@Override
	public EmailType getDefaultTypeForNewItem() {
		return EmailType.HOME;
	}
}
