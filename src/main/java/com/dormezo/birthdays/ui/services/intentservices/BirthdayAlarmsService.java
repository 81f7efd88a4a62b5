/*
 * Each start intent, whatever it carries, runs the friends' birthday workflow that requests
 * birthdays and refreshes alarms from the database, on the service's worker thread.
 */
package com.dormezo.birthdays.ui.services.intentservices;

import android.app.IntentService;
import android.content.Intent;

import com.dormezo.birthdays.workflows.WFFriendsBirthdays;

public class BirthdayAlarmsService extends IntentService {

    public BirthdayAlarmsService() {
        super(BirthdayAlarmsService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        new WFFriendsBirthdays().doFriendsBirthdaysRequestAndUpdateAlarmsFromDB();
    }
}
