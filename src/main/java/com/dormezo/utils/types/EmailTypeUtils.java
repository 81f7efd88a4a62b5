/*
 * Converts email kinds between the enum, a lowercase name and a number from 1 to 3, sending
 * unmatched input to OTHER, and supplies a Context-resolved label for each kind. The name lookup,
 * also reached through getTypeByName, checks for null first and then compares case-insensitively.
 * New entries start as HOME.
 */
package com.dormezo.utils.types;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.syncmeapp.R;

public class EmailTypeUtils extends AbstractTypeUtil<EmailTypeUtils.EmailType> {

	public enum EmailType {
		HOME(1, "home"),
		WORK(2, "work"),
		OTHER(3, "other");

		public final int emailTypeNum;
		@NonNull
		public final String emailTypeName;

		EmailType(int emailTypeNum, @NonNull String emailTypeName) {
			this.emailTypeNum = emailTypeNum;
			this.emailTypeName = emailTypeName;
		}

		static String nameOf(EmailType type) {
			return type.emailTypeName;
		}

		static int numOf(EmailType type) {
			return type.emailTypeNum;
		}

		public int getEmailTypeNum() {
			return emailTypeNum;
		}

		@NonNull
		public String getTypeName() {
			return emailTypeName;
		}
	}

	@NonNull
	public static EmailType getType(@Nullable String typeName) {
		// Null skips the search and yields OTHER, which keeps the annotated non-null return.
		if (typeName != null) {
			for (EmailType currentType : EmailType.values()) {
				if (EmailType.nameOf(currentType).equalsIgnoreCase(typeName)) return currentType;
			}
		}

		return EmailType.OTHER;
	}

	@NonNull
	public static EmailType getType(int typeNum) {
		for (EmailType currentType : EmailType.values()) {
			// Numbers outside 1 to 3, such as 0 or 4, end at OTHER.
			if (EmailType.numOf(currentType) == typeNum) return currentType;
		}

		return EmailType.OTHER;
	}

	@NonNull
	@Override
	public EmailType getDefaultTypeForNewItem() {
		return EmailType.HOME;
	}

	@NonNull
	@Override
	public String getDescription(@NonNull Context context, @Nullable EmailType type) {
		// A null type gives an empty string rather than any resource lookup.
		if (type == null) return "";

		switch (type) {
			case HOME:
					return context.getString(R.string.com_dormezo_email_type_home);

			case WORK:
					return context.getString(R.string.com_dormezo_email_type_work);

			default:
				return context.getString(R.string.com_dormezo_email_type_other);
		}
	}

	@NonNull
	@Override
	public EmailType getTypeByName(@Nullable String name) {
		return getType(name);
	}
}
