/*
 * Base for handlers that present one stored notification entity: subclasses give its type, content
 * text, image URI and the action run on the main activity.
 */
package com.dormezo.notifications;

import com.dormezo.activities.main_activity.MainActivity;

public abstract class UINotificationHandler
{
	protected SMNotificationEntity mSMNotificationEntity;

	public UINotificationHandler(SMNotificationEntity smNotificationEntity)
	{
		this.mSMNotificationEntity = smNotificationEntity;
	}

	public abstract SMNotificationType getType();
	public abstract void handleAction(MainActivity activity);
	public abstract String getContentText();
	public abstract String getImageUri();

	/**
	 * Removes from the shared manager the notification whose id the passed entity carries; the
	 * stored entity is not used here.
	 */
	public void onDissmissed(SMNotificationEntity smNotificationEntity)
	{
		SMNotificationsManager.INSTANCE.removeNotification(smNotificationEntity.getId());
	}
}
