/*
 * Singleton gate over the Facebook SDK's active Session for posting rights.
 * handlePublishPermissions calls isPublishFacebookPermissionExists and, only when that returns
 * false, passes the active session and both names in PUBLISH_PERMISSIONS to
 * requestPublishPermissions, which builds and submits a new permissions request.
 */
package com.dormezo.birthdays.social.services;

import android.app.Activity;

import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.dormezo.birthdays.helpers.facebook.FacebookObjectsHelper;
import com.dormezo.birthdays.infrastructure.general.BaseSocialService;

import java.util.Arrays;
import java.util.List;

public class FacebookService extends BaseSocialService {
	public static final FacebookService INSTANCE = new FacebookService();

	private static final String[] PUBLISH_PERMISSIONS = { "publish_stream","publish_actions" };
	
	private final FacebookObjectsHelper mFacebookObjectHelper;
	
	// make singleton
	private FacebookService() {
		mFacebookObjectHelper = new FacebookObjectsHelper();
	}
	
	public boolean isActiveSessionExistsAndOpen() {
		boolean result = false;

		Session session = Session.getActiveSession();
		// A null session short-circuits before any call is made on it, so result stays false.
		if (session != null && session.c().a() && !session.g().isEmpty())
			result = true;

		return result;
	}

	public void handlePublishPermissions(final Activity activity, final int requestCode) {
		if (!isPublishFacebookPermissionExists()) {
			requestPublishPermissions(activity, Session.getActiveSession(), Arrays.asList(PUBLISH_PERMISSIONS), requestCode);
		}
	}

	void requestPublishPermissions(final Activity activity, final Session session, final List<String> permissions,
	        final int requestCode) {
		// With no active session nothing is requested, and the caller gets no signal that nothing
		// happened.
		if (session != null) {
            Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, permissions);
            newPermissionsRequest.setRequestCode(requestCode);
            // SSO_WITH_FALLBACK lets the SDK try single sign-on first and fall back to its own
            // login dialog.
            newPermissionsRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
            
            session.a(newPermissionsRequest);
        }
	}

	public boolean isPublishFacebookPermissionExists() {
		Session session = Session.getActiveSession();

		if (session == null || !session.a()) {
			return false;
		}

		// containsAll needs both array entries, so holding only one of them still returns false.
		return session.g().containsAll(Arrays.asList(PUBLISH_PERMISSIONS));
	}
	
}
