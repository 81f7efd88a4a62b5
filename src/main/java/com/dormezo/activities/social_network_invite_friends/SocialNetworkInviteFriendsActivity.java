/*
 * Runs a social network's invite-friends flow without its own layout and closes with a result.
 * `onCreateWithAllPermissionsGiven` reads the network type stored by `putSocialNetworkExtra`. If
 * the type is missing, the network is unusable, Facebook cannot show invites, or the network has
 * no invite support, it finishes at once. Otherwise it asks that network's manager to show the
 * invite dialog with `mViralActionListener` and `INVITE_FRIENDS_REQUEST_CODE`. The outcome comes
 * back either through the listener or through `onActivityResult`, and either path sets the result
 * and finishes.
 */
package com.dormezo.activities.social_network_invite_friends;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.listeners.ViralActionListener;
import com.dormezo.sn_managers.fb.FBManager;
import com.dormezo.utils.analytics.AnalyticsService;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import unnamed.SocialNetworkManagers;

public class SocialNetworkInviteFriendsActivity extends TrackableBaseActionBarActivity {

    private static final String EXTRA_NETWORK_TO_USE = "EXTRA_NETWORK_TO_USE";
    /**
     * Passed to `showInviteFriendsDialog` and matched again in `onActivityResult` to recognise the
     * reply to this invite.
     */
    private static final int INVITE_FRIENDS_REQUEST_CODE = 9010;
    private SocialNetworkType socialNetworkType;
    /**
     * Given to the network manager, which calls it when the invite ends; `true` becomes
     * `RESULT_OK` and `false` becomes `RESULT_CANCELED`, then the activity closes.
     */
    private final ViralActionListener mViralActionListener = new ViralActionListener() {
        @Override
        public void onViralActionDone(final boolean succeed) {
            setResult(succeed ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    };

    /**
     * Callers must store the type under this key before starting the activity; without it
     * `onCreateWithAllPermissionsGiven` finishes with no invite.
     */
    public static void putSocialNetworkExtra(Intent intent, SocialNetworkType socialNetworkType) {
        intent.putExtra(EXTRA_NETWORK_TO_USE, socialNetworkType);
    }

    @Override
    protected void onCreateWithAllPermissionsGiven(Bundle savedInstanceState) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        SocialNetworkManagers socialNetworkManager = SocialNetworkManagers.INSTANCE;

        //  get the selected social network
        socialNetworkType = (SocialNetworkType) getIntent().getSerializableExtra(EXTRA_NETWORK_TO_USE);
        // Each early exit finishes without calling `setResult`, so the caller receives Android's
        // default `RESULT_CANCELED`.
        if (socialNetworkType == null) {
            finish();
            return;
        }

        //  check if the social network you are trying to invite from is enabled.
        if (!socialNetworkManager.isNetworkUsable(socialNetworkType)) {
            finish();
            return;
        }

        //  if the social network is facebook - check that it can be used.
        if (socialNetworkType == SocialNetworkType.FACEBOOK && !FBManager.INSTANCE.canShowInvite()) {
            finish();
            return;
        }

        //  if the invite friends for the network is disabled.
        if (!socialNetworkType.isInviteFriendsAvailable) {
            finish();
            return;
        }

        //  invoke invite
        socialNetworkManager.getManager(socialNetworkType).showInviteFriendsDialog(this, mViralActionListener, INVITE_FRIENDS_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Analytics fire only for a successful Google reply to this request code; other networks
        // are not tracked here.
        if (resultCode == RESULT_OK && requestCode == INVITE_FRIENDS_REQUEST_CODE && socialNetworkType == SocialNetworkType.GOOGLE) {
            AnalyticsService.INSTANCE.trackViralEvent(AnalyticsService.AnalyticsViralEvent.INVITE_FRIENDS_GOOGLE_PLUS_SENT);
        }

        // Every result is forwarded to the Facebook manager whenever a Facebook access token
        // exists, even when another network was used, so that manager can handle its own requests.
        if (AccessToken.getCurrentAccessToken() != null) {
            ((FBManager) SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.FACEBOOK)).onActivityResult(requestCode, resultCode, data);
        }

        // The result code passes through unchanged; `data` is not handed back to the caller.
        setResult(resultCode);
        finish();
    }
}
