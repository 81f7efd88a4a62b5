/*
 * Immutable event that carries whether Facebook is now logged in; its type is always
 * FACEBOOK_LOGIN_CHANGED, and listeners read the state through isFacebookLoggedIn.
 */
package com.dormezo.sn_managers.events.sn.fb;

import androidx.annotation.NonNull;

import unnamed.SyncEventType;
import unnamed.EventBase;
import unnamed.EventType;

public class FacebookLoginChangedEvent extends EventBase
{
	private final boolean mIsLoggedIn;

	public FacebookLoginChangedEvent(boolean isLoggedIn)
	{
		super();
		mIsLoggedIn = isLoggedIn;
	}

	@Override
	@NonNull
	public EventType getType()
	{
		return SyncEventType.FACEBOOK_LOGIN_CHANGED;
	}

	public boolean isFacebookLoggedIn()
	{
		return mIsLoggedIn;
	}
}
