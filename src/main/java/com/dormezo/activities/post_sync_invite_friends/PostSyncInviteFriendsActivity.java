package com.dormezo.activities.post_sync_invite_friends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.loader.content.Loader;
import android.view.View;

import com.facebook.AccessToken;
import com.dormezo.general.models.ContactsPhotoSource;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.listeners.ViralActionListener;
import com.dormezo.sn_managers.fb.FBManager;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.syncmecore.loaders.BaseLoader;
import com.dormezo.ui.providers.NetworkTypeProvider;
import com.dormezo.utils.analytics.AnalyticsService;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;
import com.dormezo.utils.images.ImageAccessHelper;

import java.util.ArrayList;

import unnamed.DimensionUtils2;
import unnamed.LoaderCallbacks;
import unnamed.SocialNetworkManagers;

public class PostSyncInviteFriendsActivity extends TrackableBaseActionBarActivity {
    private static final int LOADER_ID = BaseLoader.getNewUniqueLoaderId();
    private View loaderContainer;

    private final ViralActionListener viralActionListener = new ViralActionListener() {
        @Override
        public void onViralActionDone(boolean success) {
            finish();
        }
    };

    public static boolean canShowInviteFriends() {
        FBManager fbManager = (FBManager) SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.FACEBOOK);
        return fbManager.canShowInvite() && SocialNetworkType.FACEBOOK.isInviteFriendsAvailable && CollectionUtils.sizeOf(fbManager.getTaggableBestFriendsFromMem()) >= 8;
    }

    @Override
    protected void onCreateWithAllPermissionsGiven(Bundle savedInstanceState) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        if (!canShowInviteFriends()) {
            finish();
        } else {
            if (savedInstanceState == null) {
                AnalyticsService.INSTANCE.trackViralEvent(AnalyticsService.AnalyticsViralEvent.VIRAL_POST_SYNC_INVITE_FRIENDS_SHOWN);
            }

            setContentView(R.layout.activity_post_sync_invite_friends);
            loaderContainer = findViewById(R.id.loaderContainer);

            final SocialNetworksWheelView view = (SocialNetworksWheelView) findViewById(R.id.activity_post_sync_invite_friends__wheelView);
            findViewById(R.id.activity_post_sync_invite_friends__inviteButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsService.INSTANCE.trackViralEvent(AnalyticsService.AnalyticsViralEvent.VIRAL_POST_SYNC_INVITE_FRIENDS_CLICKED_ON_INVITE);
                    SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.FACEBOOK).showInviteFriendsDialog(PostSyncInviteFriendsActivity.this, viralActionListener, 9010);
                }
            });
            findViewById(R.id.activity_post_sync_invite_friends__cancelButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            getSupportLoaderManager().initLoader(LOADER_ID, null, new LoaderCallbacks() {
                @Override
                public void onLoadFinished(Loader loader, Object data) {
                    setLoadedBitmaps(loader, (Void) data);
                }

                @Override
                public Loader<Void> onCreateLoader(int id, Bundle args) {
                    return new InviteFriendsBitmapLoader(PostSyncInviteFriendsActivity.this);
                }

                public void setLoadedBitmaps(Loader<Void> voidLoader, Void aVoid) {
                    InviteFriendsBitmapLoader loader = (InviteFriendsBitmapLoader) voidLoader;
                    if (loader.centerBitmap == null && loader.thumbnailBitmaps.isEmpty()) {
                        PostSyncInviteFriendsActivity.this.finish();
                    } else {
                        PostSyncInviteFriendsActivity.this.loaderContainer.setVisibility(View.GONE);
                        view.setBitmaps(8, loader.centerBitmap, loader.thumbnailBitmaps);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (AccessToken.getCurrentAccessToken() != null) {
            FBManager fbManager = (FBManager) SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.FACEBOOK);
            fbManager.onActivityResult(requestCode, resultCode, data);
        }

        finish();
    }

    private static class InviteFriendsBitmapLoader extends BaseLoader {
        protected NetworkTypeProvider contactsProvider = new NetworkTypeProvider();
        Bitmap centerBitmap;
        ArrayList<Bitmap> thumbnailBitmaps = new ArrayList<>();

        private final int thumbnailSize;
        private final int centerSize;

        public InviteFriendsBitmapLoader(Context context) {
            super(context);
            thumbnailSize = (int) DimensionUtils2.dpToPx(context, 120.0f);
            centerSize = (int) DimensionUtils2.dpToPx(context, 200.0f);
        }

        @Override
        public Object loadInBackground() {
            return loadBitmaps();
        }

        public Void loadBitmaps() {
            ContactsPhotoSource contactsPhotoSource = contactsProvider.getContactsPhotoSource();
            if (contactsPhotoSource != null) {
                ArrayList<String> contactsTitles = contactsPhotoSource.getThumbnailPhotoUrls();
                if (contactsTitles != null) {
                    for (String contactTitle : contactsTitles) {
                        Bitmap bitmap = ImageAccessHelper.INSTANCE.getBitmap(contactTitle, thumbnailSize, thumbnailSize, true, true, true, true);
                        thumbnailBitmaps.add(bitmap);
                    }
                }

                String mainContactTitle = contactsPhotoSource.getMainPhotoUrl();
                centerBitmap = ImageAccessHelper.INSTANCE.getBitmap(mainContactTitle, centerSize, centerSize, true, true, true, true);
            }

            return null;
        }
    }
}
