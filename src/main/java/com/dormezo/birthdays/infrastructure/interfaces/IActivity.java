/*
 * Activity hooks used by dialogs to lock orientation, plus the per-instance tag.
 */
package com.dormezo.birthdays.infrastructure.interfaces;

public interface IActivity {
	public void lockOrientation(int componentId);

	public void unlockOrientation(int componentId);

	public String getTag();
}
