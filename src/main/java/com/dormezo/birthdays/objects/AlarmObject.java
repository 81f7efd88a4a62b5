/*
 * Immutable holder for an integer alarm id, fixed when the object is constructed.
 */
package com.dormezo.birthdays.objects;

public class AlarmObject {
	private final int mAlarmId;

	public AlarmObject(int alarmId){
		mAlarmId = alarmId;
	}

	public int getId(){
		return mAlarmId;
	}
}
