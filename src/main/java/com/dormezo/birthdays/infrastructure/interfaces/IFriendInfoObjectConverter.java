/*
 * Declares a conversion from an implementing object into a BirthdayObject.
 */
package com.dormezo.birthdays.infrastructure.interfaces;

import com.dormezo.birthdays.objects.BirthdayObject;

public interface IFriendInfoObjectConverter {
	BirthdayObject toFriendInfoObject();
}
