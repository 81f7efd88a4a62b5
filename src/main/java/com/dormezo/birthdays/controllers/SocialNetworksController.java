/*
 * Exposes Facebook connection and permission checks to the UI by forwarding each call to a fresh
 * WFSocialNetworks instance, so this controller holds no state between calls.
 */
package com.dormezo.birthdays.controllers;

import android.app.Activity;

import com.dormezo.birthdays.infrastructure.ui.BaseController;
import com.dormezo.birthdays.workflows.WFSocialNetworks;

public class SocialNetworksController extends BaseController {
    public boolean isFacebookConnected() {
	return new WFSocialNetworks().isFacebookConnected();
    }

    /**
     * The request id is passed through unchanged to the workflow.
     */
    public void requestExtendedFacebookPermissionsIfNeeded(final Activity activity, final int requestId) {
	new WFSocialNetworks().requestExtendedFacebookPermissionsIfNeeded(activity, requestId);
    }

    public boolean isPublishFacebookPermissionExists() {
	return new WFSocialNetworks().isPublishFacebookPermissionExists();
    }
}
