/*
 * Plain holder for one reminder's fields, matching RemindMeEntity's columns.
 */
package com.dormezo.remind_me_later.model;

public class RemindMeSpec {
	long id;
	public long remindTime;
	public String contactName;
	public String contactPhoneNumber;
	public String contactKey;
	public Integer type;
}
