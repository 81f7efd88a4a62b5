/*
 * Reads the BIRTHDAY table into BirthdayEntity objects. Each query takes a readable database from
 * BaseDataAccess, walks the cursor, maps rows by column name in convertToBirthdayEntity, and
 * closes the cursor before returning. The save and deleteAllData calls used by BCBirthday come
 * from the base class.
 */
package com.dormezo.birthdays.data.access;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormezo.birthdays.entities.BirthdayEntity;
import com.dormezo.birthdays.infrastructure.general.BaseDataAccess;
import com.dormezo.birthdays.infrastructure.general.DBManager;

import java.util.ArrayList;

public class DABirthday extends BaseDataAccess<BirthdayEntity> {
	public DABirthday() {
		super(DBManager.TableType.BIRTHDAY);
	}

	/**
	 * Column names must match the table schema exactly; BIRTHDAY_DATE is read as a long and handed
	 * to setBirthdayDate.
	 */
	private BirthdayEntity convertToBirthdayEntity(Cursor c) {
		BirthdayEntity birthday = new BirthdayEntity();

		birthday.setFirstName(c.getString(c.getColumnIndex("FIRST_NAME")));
		birthday.setLastName(c.getString(c.getColumnIndex("LAST_NAME")));
		birthday.setMiddleName(c.getString(c.getColumnIndex("MIDDLE_NAME")));

		birthday.setSmallPhotoUrl(c.getString(c.getColumnIndex("SMALLPICTURE_URL")));
		birthday.setBigPhotoUrl(c.getString(c.getColumnIndex("BIG_PICTURE_URL")));

		birthday.setSocialID(c.getString(c.getColumnIndex("SOCIAL_ID")));

		birthday.setContactKey(c.getString(c.getColumnIndex("CONTACT_KEY")));
		birthday.setPhoneNumber(c.getString(c.getColumnIndex("PHONE_NUMBER")));

		birthday.setBirthdayDate(c.getLong(c.getColumnIndex("BIRTHDAY_DATE")));

		return birthday;
	}

	public ArrayList<BirthdayEntity> getAllBirthdays() {
		final ArrayList<BirthdayEntity> allBirthdays = new ArrayList<>();

		final SQLiteDatabase db = getReadableDB();

		// All columns, with no filter or order: rows come back in whatever order SQLite returns
		// them, and an empty table yields an empty list.
		Cursor c = db.query(mTableType.getTableName(), null, null, null, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				BirthdayEntity friendBirthday = convertToBirthdayEntity(c);
				allBirthdays.add(friendBirthday);
			}
			c.close();
		}

		return allBirthdays;
	}

	public BirthdayEntity getBirthdayByPhoneNumber(String phoneNumber) {
		BirthdayEntity birthday = null;

		// A null number returns null without touching the database.
		if (phoneNumber != null) {
			final SQLiteDatabase db = getReadableDB();

			// LIKE uses the number as the pattern, so % and _ in it act as wildcards; only the
			// first matching row is used.
			Cursor c = db.query(mTableType.getTableName(), null, "PHONE_NUMBER like ?", new String[]{phoneNumber}, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					birthday = convertToBirthdayEntity(c);
				}

				c.close();
			}
		}

		return birthday;
	}

	public BirthdayEntity getBirthdayBySocialId(String socialId) {
		BirthdayEntity birthday = null;

		if (socialId != null) {
			final SQLiteDatabase db = getReadableDB();

			Cursor c = db.query(mTableType.getTableName(), null, "SOCIAL_ID like ?", new String[]{socialId}, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					birthday = convertToBirthdayEntity(c);
				}

				c.close();
			}
		}

		return birthday;
	}

	public int getBirthdaysCount() {
		final SQLiteDatabase db = getReadableDB();

		// Counts by loading the full row set and reading its size; a null cursor counts as 0.
		Cursor c = db.query(mTableType.getTableName(), null, null, null, null, null, null);
		if (c != null) {
			int resultCount = c.getCount();
			c.close();

			return resultCount;
		}

		return 0;
	}
}
