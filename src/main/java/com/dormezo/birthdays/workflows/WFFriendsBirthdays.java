/*
 * Coordinates birthday storage and birthday alarms. Stored or supplied friends are turned into
 * each one's next birthday date, and BCBirthdayAlarms reconciles those dates with the alarm list
 * saved in BirthdaysConfigManager. The resulting list is then saved back. Each call creates a
 * fresh BCBirthday or BCBirthdayAlarms, so the only state shared between calls is the database and
 * the saved alarm list.
 */
package com.dormezo.birthdays.workflows;

import com.dormezo.birthdays.buisness.components.BCBirthday;
import com.dormezo.birthdays.buisness.components.BCBirthdayAlarms;
import com.dormezo.birthdays.config.BirthdaysConfigManager;
import com.dormezo.birthdays.entities.BirthdayEntity;
import com.dormezo.birthdays.helpers.BirthdateHelper;
import com.dormezo.birthdays.helpers.BirthdayAlarmsHelper;
import com.dormezo.birthdays.objects.AlarmObject;
import com.dormezo.birthdays.objects.BirthdayObject;
import unnamed.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class WFFriendsBirthdays {
    /**
     * Produces one date per friend, in the friends' iteration order. Every calculation is made
     * against the same currentDate, captured once before the loop.
     */
    private Collection<Date> generateFriendsBirthdates(Collection<BirthdayObject> friendsList){
        Collection<Date> birthdates = new ArrayList<Date>();

        Date currentDate = new Date();

        for (BirthdayObject friend : friendsList) {
            Date friendBirthday = new Date(friend.getBirthday());
            // This Date is passed first to calculateNextBirthDate and then added to the result
            // unchanged; no value returned by the helper is used.
            Date nextBirthdate = new Date();
            BirthdateHelper.calculateNextBirthDate(nextBirthdate, friendBirthday, currentDate);
            birthdates.add(nextBirthdate);
        }

        return birthdates;
    }

    /**
     * Deletes every stored birthday before saving the converted list, so the table ends up holding
     * only the given birthdays rather than a merge with older rows.
     */
    private void replacePersistedBirthdaysWithNewOnes(List<BirthdayObject> birthdays){
        BCBirthday bcBirthday = new BCBirthday();
        bcBirthday.deleteAllBirthdaysFromDB();

        List<BirthdayEntity> birthdayEntityList = new ArrayList<BirthdayEntity>();

        for (BirthdayObject friendInfoObj : birthdays) {
            birthdayEntityList.add(friendInfoObj.toBirthdayEntity());
        }

        bcBirthday.saveBirthdays(birthdayEntityList);
    }

    /**
     * The alarm list returned by updateAlarmsByDate replaces the previously saved one in
     * BirthdaysConfigManager.
     */
    private void updateAlarmsAndSaveToPreferences(Collection<BirthdayObject> friendsList){
        BCBirthdayAlarms birthdayAlarmsManager = new BCBirthdayAlarms();

        Collection<Date> nextBirthdays = generateFriendsBirthdates(friendsList);

        ArrayList<AlarmObject> existingAlarms = BirthdaysConfigManager.INSTANCE.getAlarms();

        Collection<AlarmObject> newAlarmsList = birthdayAlarmsManager.updateAlarmsByDate(nextBirthdays, existingAlarms);
        BirthdaysConfigManager.INSTANCE.saveAlarms(newAlarmsList);
    }

    /**
     * Reloads all birthdays from the database and rebuilds alarms from them; it returns true on
     * every path that completes.
     */
    public boolean doFriendsBirthdaysRequestAndUpdateAlarmsFromDB(){
        Logger.log("doFriendsBirthdaysRequestAndUpdateAlarmsFromDB - Start");

        Collection<BirthdayObject> friendsList = getBirthdaysFromDB();
        updateAlarmsAndSaveToPreferences(friendsList);

        Logger.log("doFriendsBirthdaysRequestAndUpdateAlarmsFromDB - Finish");

        return true;
    }

    public BirthdayObject getBirthdayByPhoneNumber(String phoneNumber){
        return new BCBirthday().getBirthdayByPhoneNumber(phoneNumber);
    }

	public BirthdayObject getBirthdayBySocialId(String socialId) {
		return new BCBirthday().getBirthdayBySocialId(socialId);
	}

    public Collection<BirthdayObject> getBirthdaysFromDB(){
        return new BCBirthday().getAllBirthdaysAsFriendInfoObjects();
    }

    /**
     * Cancels the alarms saved in the config only when a saved list exists. The saved list itself
     * is not cleared here.
     */
    public void removeAllBirthdays(){
        new BCBirthday().deleteAllBirthdaysFromDB();

        new BCBirthdayAlarms();
        ArrayList<AlarmObject> existingAlarms = BirthdaysConfigManager.INSTANCE.getAlarms();

        if (existingAlarms != null) {
            BirthdayAlarmsHelper.cancelAlarms(existingAlarms);
        }
    }

    /**
     * Alarms are computed from the given list before the database is rewritten, so they reflect
     * the new birthdays even though they are not read back from storage.
     */
    public void updateAlarms(List<BirthdayObject> birthdays){
        updateAlarmsAndSaveToPreferences(birthdays);
        replacePersistedBirthdaysWithNewOnes(birthdays);
    }
}
