/*
 * Describes the birthday table's schema, with one public name constant per column, and hands the
 * table type to the shared Table base class. getCreateColumnsStatement assembles those constants
 * into the SQL column-definition list.
 */
package com.dormezo.birthdays.tables;

import com.dormezo.birthdays.infrastructure.general.DBManager;
import com.dormezo.birthdays.infrastructure.general.Table;

public class BirthdaysTable extends Table
{
	public static final String COL_ID_NAME = "ID";
	public static final String COL_FIRST_NAME = "FIRST_NAME";
	public static final String COL_MIDDLE_NAME = "MIDDLE_NAME";
	public static final String COL_LAST_NAME = "LAST_NAME";
	public static final String COL_SOCIAL_ID = "SOCIAL_ID";
	public static final String COL_BIRTHDAY_DATE = "BIRTHDAY_DATE";
	/**
	 * The stored column name is SMALLPICTURE_URL, with no underscore between SMALL and PICTURE, so
	 * queries must go through this constant rather than a hand-typed name.
	 */
	public static final String COL_SMALL_PICTURE_URL = "SMALLPICTURE_URL";
	public static final String COL_BIG_PICTURE_URL = "BIG_PICTURE_URL";

	public static final String COL_PHONE_NUMBER = "PHONE_NUMBER";
	public static final String COL_CONTACT_KEY = "CONTACT_KEY";

	public BirthdaysTable() {
		super(DBManager.TableType.BIRTHDAY);
	}

	@Override
	protected String getCreateColumnsStatement() {
		StringBuilder builder = new StringBuilder();

		// Yields a comma-separated list with no trailing comma, e.g. "ID INTEGER PRIMARY KEY
		// AUTOINCREMENT, FIRST_NAME TEXT, ... , CONTACT_KEY TEXT"; ID is generated by the database
		// on insert.
		builder.append(COL_ID_NAME+" INTEGER PRIMARY KEY AUTOINCREMENT, ").
				append(COL_FIRST_NAME+" TEXT, ").
				append(COL_MIDDLE_NAME+" TEXT, ").
				append(COL_LAST_NAME+" TEXT, ").
				append(COL_SOCIAL_ID+" TEXT, ").
				append(COL_BIRTHDAY_DATE + " DATE, ").
				append(COL_SMALL_PICTURE_URL + " TEXT, ").
				append(COL_BIG_PICTURE_URL + " TEXT, ").
				append(COL_PHONE_NUMBER + " TEXT, ").
				append(COL_CONTACT_KEY + " TEXT");

		return builder.toString();
	}


}
