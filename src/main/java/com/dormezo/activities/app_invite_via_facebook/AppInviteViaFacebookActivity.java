package com.dormezo.activities.app_invite_via_facebook;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.dormezo.caller_id.events.InviteFriendsActivityClosedEvent;
import com.dormezo.activities.social_network_invite_friends.SocialNetworkInviteFriendsActivity;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.fb.FBManager;
import com.dormezo.syncmeapp.R;
import unnamed.BaseDialogFragment;
import unnamed.ActivityUtils;
import unnamed.SocialNetworkManagers;
import com.dormezo.syncmeapp.config.storage.prefs.AppConfig;
import com.dormezo.utils.analytics.AnalyticsService;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

public class AppInviteViaFacebookActivity extends TrackableBaseActionBarActivity {

    @Override
    protected void onCreateWithAllPermissionsGiven(Bundle savedInstanceState) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        AppInviteDialogFragment.showInviteDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (AccessToken.getCurrentAccessToken() != null) {
            FBManager fbManager = (FBManager) SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.FACEBOOK);
            fbManager.onActivityResult(requestCode, resultCode, data);
        }

        new InviteFriendsActivityClosedEvent().dispatch();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    public static class AppInviteDialogFragment extends BaseDialogFragment {
        public static final String TAG = AppInviteDialogFragment.class.getCanonicalName();

        private View dialogView;

        public static void showInviteDialog(AppCompatActivity activity) {
            AnalyticsService.INSTANCE.trackViralEvent(AnalyticsService.AnalyticsViralEvent.AFTER_CALL_APP_INVITE_DIALOG_SHOWN);
            new AppInviteDialogFragment().show(activity, TAG);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            FragmentActivity activity = getActivity();
            Dialog dialog = new Dialog(activity, R.style.DialogWithUniqueTitle);

            dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_app_invite, null);
            TextView textView = (TextView) dialogView.findViewById(R.id.dialog_app_invite__descTextView);
            textView.setText(getString(R.string.invite_friends_to_use_app__description, getString(com.zendesk.sdk.R.string.app_name)));
            dialog.setContentView(dialogView);

            dialogView.findViewById(R.id.dialog_app_invite__inviteButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean started = false;
                    if (!AppConfig.INSTANCE.isAppInviteHidden()) {
                        if (SocialNetworkManagers.INSTANCE.isNetworkActive(SocialNetworkType.FACEBOOK)) {
                            Intent intent = new Intent(activity, SocialNetworkInviteFriendsActivity.class);
                            SocialNetworkInviteFriendsActivity.putSocialNetworkExtra(intent, SocialNetworkType.FACEBOOK);
                            startActivityForResult(intent, 1001);
                            started = true;
                        }
                    }

                    AnalyticsService.INSTANCE.trackViralEvent(AnalyticsService.AnalyticsViralEvent.AFTER_CALL_APP_INVITE_DIALOG_PRESSED_ON_INVITE);
                    dismiss();
                    if (!started) {
                        activity.finish();
                        new InviteFriendsActivityClosedEvent().dispatch();
                    }
                }
            });
            dialogView.findViewById(R.id.dialog_app_invite__laterButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    getActivity().finish();
                    new InviteFriendsActivityClosedEvent().dispatch();
                }
            });

            return dialog;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (!ActivityUtils.arePermissionsGiven(getActivity())) {
                getActivity().finish();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            getActivity().finish();
            new InviteFriendsActivityClosedEvent().dispatch();
        }
    }
}
