/*
 * Entry point for UI code: each method creates a new WFFriendsBirthdays and delegates to it. All
 * calls except the request-and-update one are synchronized, so on one controller instance,
 * lookups, reads and alarm updates run one at a time.
 */
package com.dormezo.birthdays.controllers;

import com.dormezo.birthdays.infrastructure.ui.BaseController;
import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.birthdays.workflows.WFFriendsBirthdays;

import java.util.Collection;
import java.util.List;

public class FriendsBirthdaysController extends BaseController {

	/**
	 * Not synchronized, so it can run alongside the other calls on this controller.
	 */
	public void doFriendsBirthdaysRequestAndUpdateAlarmsFromDB() {
		new WFFriendsBirthdays().doFriendsBirthdaysRequestAndUpdateAlarmsFromDB();
	}

	public synchronized BirthdayObject getBirthdayByPhoneNumber(String phoneNumber) {
		return new WFFriendsBirthdays().getBirthdayByPhoneNumber(phoneNumber);
	}

	public synchronized BirthdayObject getBirthdayBySocialId(String socialId) {
		return new WFFriendsBirthdays().getBirthdayBySocialId(socialId);
	}

	public synchronized Collection<BirthdayObject> getFriendsBirthdaysFromDB() {
		return new WFFriendsBirthdays().getBirthdaysFromDB();
	}

	public synchronized void updateAlarms(List<BirthdayObject> friendsBirthdays) {
		new WFFriendsBirthdays().updateAlarms(friendsBirthdays);
	}
}
