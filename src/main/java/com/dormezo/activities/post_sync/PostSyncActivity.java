package com.dormezo.activities.post_sync;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;

import com.dormezo.activities.post_sync.fragments.PostSyncFragmentBase;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.config.storage.prefs.AppConfig;
import com.dormezo.ui.providers.NetworkTypeProvider;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

public class PostSyncActivity extends TrackableBaseActionBarActivity {
    private final NetworkTypeProvider networkTypeProvider = new NetworkTypeProvider();
    private PostSyncFragmentBase fragment;

    @Override
    protected void onCreateWithAllPermissionsGiven(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.blue_gradient_background));
        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        setContentView(R.layout.fragment_container);

        Intent intent = getIntent();
        if (intent == null)
            return;

        fragment = (PostSyncFragmentBase) getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        if (fragment == null) {
            SocialNetworkType socialNetworkType = (SocialNetworkType) intent.getSerializableExtra("NETWORK_TYPE");
            fragment = createFragment(socialNetworkType);
            if (fragment == null) {
                finish();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment, "FRAGMENT_TAG").commit();

                AppConfig.INSTANCE.setLastPostSyncTime(System.currentTimeMillis());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    private PostSyncFragmentBase createFragment(SocialNetworkType networkType) {
        networkType = networkType == null ? networkTypeProvider.getNetworkType() : networkType;
        if (networkType == null)
            return null;

        PostSyncFragmentBase fragment = null;
        Class postSyncFragmentClass = networkType.socialNetworkResources.getPostSyncFragmentClass();
        if (postSyncFragmentClass != null) {
            try {
                fragment = (PostSyncFragmentBase) postSyncFragmentClass.newInstance();
            } catch (Exception e) {
            }
        }
        return fragment;
    }
}
