/*
 * Thin business layer over DABirthday: each method makes a fresh DABirthday and passes the call
 * through. Lookups also turn the stored BirthdayEntity into a BirthdayObject via
 * toFriendInfoObject. No state is kept between calls.
 */
package com.dormezo.birthdays.buisness.components;

import com.dormezo.birthdays.data.access.DABirthday;
import com.dormezo.birthdays.entities.BirthdayEntity;
import com.dormezo.birthdays.objects.BirthdayObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BCBirthday {
	public void deleteAllBirthdaysFromDB() {
		new DABirthday().deleteAllData();
	}

	public ArrayList<BirthdayEntity> getAllBirthdays() {
		return new DABirthday().getAllBirthdays();
	}

	/**
	 * Converts every row in the order the data layer returns them; an empty table gives an empty
	 * collection, not null.
	 */
	public Collection<BirthdayObject> getAllBirthdaysAsFriendInfoObjects() {
		Collection<BirthdayObject> friendInfos = new ArrayList<>();
		DABirthday daBirthday = new DABirthday();
		ArrayList<BirthdayEntity> birthdays = daBirthday.getAllBirthdays();
		for (BirthdayEntity oneBirthday : birthdays) {
			BirthdayObject fInfo = oneBirthday.toFriendInfoObject();
			friendInfos.add(fInfo);
		}

		return friendInfos;
	}

	/**
	 * Returns null when no row matches, so callers must check before use.
	 */
	public BirthdayObject getBirthdayByPhoneNumber(String phoneNumber) {
		BirthdayEntity b = new DABirthday().getBirthdayByPhoneNumber(phoneNumber);
		return b != null ? b.toFriendInfoObject() : null;
	}

	public BirthdayObject getBirthdayBySocialId(String socialId) {
		BirthdayEntity b = new DABirthday().getBirthdayBySocialId(socialId);
		return b != null ? b.toFriendInfoObject() : null;
	}

	public int getBirthdaysCount() {
		return new DABirthday().getBirthdaysCount();
	}

	/**
	 * Hands the whole list to DABirthday.save in one call; how rows are inserted or replaced is
	 * decided there.
	 */
	public void saveBirthdays(List<BirthdayEntity> birthdays) {
		DABirthday daBirthday = new DABirthday();
		daBirthday.save(birthdays);
	}
}
