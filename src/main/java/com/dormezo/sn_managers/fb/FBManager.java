/*
 * Singleton Facebook manager whose working paths feed friend lists into its cache manager.
 * getTaggableFriends pages through the taggable friends request once per photo size, assembles the
 * two result sets into FBFriendUser objects and stores them. addWebViewFriends then, on its own
 * thread and under a lock, drops webview friends that are already cached or ignored, merges the
 * cached taggable friends with the cached friends by full name and photo, folds in the new webview
 * friends, writes the result back and dispatches FacebookFriendsUpdatedEvent. The permission
 * methods work directly on the active Facebook Session.
 */
package com.dormezo.sn_managers.fb;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.facebook.Session;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.SMSNManager;
import com.dormezo.sn_managers.fb.api.IFBCachableMethods;
import com.dormezo.sn_managers.fb.api.IFBMethods;
import com.dormezo.sn_managers.fb.assemblers.FBTaggedFriendsListAssembler;
import com.dormezo.sn_managers.fb.cache.FBCacheManager;
import com.dormezo.sn_managers.fb.entities.FBCurrentUser;
import com.dormezo.sn_managers.fb.entities.FBFriendUser;
import com.dormezo.sn_managers.fb.entities.FBUser;
import com.dormezo.sn_managers.fb.gson_models.FBGsonGetTaggableFriendsResponseModel;
import com.dormezo.sn_managers.fb.gson_models.FBGsonUserModel;
import com.dormezo.sn_managers.fb.limitations.FBRequestManager;
import com.dormezo.sn_managers.fb.requests.custom.FBGetTaggableFriendsRequest;
import com.dormezo.sn_managers.fb.resources.FBManagerResources;
import com.dormezo.sn_managers.fb.responses.custom.FBGetTaggableFriendsResponse;
import com.dormezo.syncmeapp.App;
import com.dormezo.utils.NamesHelper;
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import unnamed.CollectionUtils;
import unnamed.EventBase;
import unnamed.EventType;
import unnamed.SocialNetworkManagers;
import unnamed.TextUtils3;

/**
 * Most network calls here return null, and isActive always returns false. Data comes only through
 * the cache manager, the webview merge methods and the taggable friends request.
 */
public class FBManager extends SMSNManager<FBCacheManager, IFBCachableMethods, FBManagerResources> implements IFBMethods {
//region instance configuration
    public static final FBManager INSTANCE = new FBManager();
    /**
     * Permission name that checkExtendedPermissions looks for and askExtendedPermissions requests.
     */
    private static final String PUBLISH_PERMISSION = "publish_actions";
    /**
     * Page size sent with each taggable friends request; getTaggableFriendModels keeps fetching
     * until no cursor is left, so this bounds one page, not the total.
     */
    private static final int TAGGABLE_FRIENDS_PAGE_LIMIT = 500;
//endregion

//region fields
    private boolean mIsInitialized;
    /**
     * Lets only one addWebViewFriends thread read and rewrite the cached friend lists at a time;
     * otherwise two threads could read the same old list and the later write would drop the
     * other's additions.
     */
    private final Object mWebViewFriendsLock = new Object();
//endregion

//region initialization
    @NonNull
    @Override
    public FBCacheManager createCacheManager() {
        // Bound to FACEBOOK; the friends, ignored ids and taggable friends used below are all read
        // from and written to this one cache manager.
        return new FBCacheManager(SocialNetworkType.FACEBOOK);
    }

    @NonNull
    @Override
    public FBManagerResources createResources() {
        return new FBManagerResources();
    }

    @Override
    public synchronized void init() {
        // Checked and set inside the synchronized method, so repeated or concurrent calls run
        // super.init() once; the flag is set only after super.init() returns, so a call that
        // throws leaves a later call free to retry.
        if (mIsInitialized) {
            return;
        }

        super.init();

        mIsInitialized = true;
    }
//endregion

//region other methods

    @Nullable
    @Override
    public TokenState getAccessTokenState() {
        return null;
    }

    @Override
    public boolean isActive() {
        // Because this is false, prefetchCachableData returns at once and canShowInvite is false.
        return false;
    }

    @Override
    public IFBCachableMethods getCache() {
        // The cache manager doubles as the cachable-methods view, so the cache time getters go
        // straight to it.
        return getCacheManager();
    }

    @Nullable
    @Override
    public FBCurrentUser getCurrentUser() {
        return null;
    }

    @Nullable
    @Override
    public Long getCurrentUserCacheTime() {
        return getCache().getCurrentUserCacheTime();
    }

    @Nullable
    @Override
    public ArrayList<FBFriendUser> getFriends() {
        return null;
    }

    @Nullable
    @Override
    public List<FBFriendUser> getBestFriends() {
        return null;
    }

    @Nullable
    @Override
    public List<FBUser> getBasicDataForFBUsers(@NonNull List<String> fbUids) {
        return null;
    }

    @Nullable
    @Override
    public Long getFriendsCacheTime() {
        return getCache().getFriendsCacheTime();
    }

    @Override
    @UiThread
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Override
    @WorkerThread
    public void loginAndWait(@NonNull FragmentActivity activity, int loginTypes) {
    }

    @Override
    @WorkerThread
    public void logout() {
    }

    @Override
    @WorkerThread
    public synchronized void prefetchCachableData(SocialNetworkManagers.PrefetchDataType... prefetchDataTypes) {
        // An inactive manager prefetches nothing; since isActive is false here, none of the
        // getters below are reached.
        if (!isActive()) {
            return;
        }

        // Each requested type triggers its getter once, in the fixed order ME, FRIENDS,
        // BEST_FRIENDS, however often or in whatever order it appears in the arguments.
        List<SocialNetworkManagers.PrefetchDataType> prefetchDataTypeList = Arrays.asList(prefetchDataTypes);

        if (prefetchDataTypeList.contains(SocialNetworkManagers.PrefetchDataType.ME)) {
            getCurrentUser();
        }
        if (prefetchDataTypeList.contains(SocialNetworkManagers.PrefetchDataType.FRIENDS)) {
            getFriends();
        }
        if (prefetchDataTypeList.contains(SocialNetworkManagers.PrefetchDataType.BEST_FRIENDS)) {
            getBestFriends();
        }
    }
//endregion

    @NonNull
    public List<FBUser> getBasicDataForFBUsersEx(@NonNull HashMap<String, Integer> backupPhonesOccurrencesMap, @Nullable Map<String, DCGetNetworksByPhoneResponse.NetworkBasicObject> networkBasicObjectMap) {
        // A list is always returned; a null lookup map yields an empty one.
        ArrayList<FBUser> out = new ArrayList<>();
        if (networkBasicObjectMap == null) {
            return out;
        }

        // Only phones counted at least twice are looked up, e.g. counts {A:2, B:1, C:3} look up A
        // and C; output order follows the HashMap's iteration order, which is not fixed.
        List<String> phonesWith2OrMoreAppearances = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : backupPhonesOccurrencesMap.entrySet()) {
            if (entry.getValue() >= 2) {
                phonesWith2OrMoreAppearances.add(entry.getKey());
            }
        }

        DCGetNetworksByPhoneResponse.NetworkBasicObject networkBasicObject;
        for (String phone : phonesWith2OrMoreAppearances) {
            networkBasicObject = networkBasicObjectMap.get(phone);
            // Phones missing from the lookup map are skipped, so the result can be shorter than
            // the list of repeated phones.
            if (networkBasicObject != null) {
                FBUser aFBUser = new FBUser();
                // Without a first name the user gets the localized unknown label and no middle,
                // last or full name, even when those fields hold values.
                if (TextUtils3.isNullOrEmptyLegacy(networkBasicObject.firstName)) {
                    aFBUser.setFirstName(App.INSTANCE.getString(com.dormezo.syncmeapp.R.string.com_dormezo_unknown));
                } else {
                    aFBUser.setFirstName(networkBasicObject.firstName);
                    aFBUser.setMiddleName(networkBasicObject.middleName);
                    aFBUser.setLastName(networkBasicObject.lastName);
                    aFBUser.setFullName(NamesHelper.getFullName(networkBasicObject.firstName, networkBasicObject.middleName, networkBasicObject.lastName));
                }
                // The phone number is used as the uid, so these users are keyed by phone.
                aFBUser.setUid(phone);
                aFBUser.setSmallImageUrl(networkBasicObject.thumbnailUrl);
                aFBUser.setBigImageUrl(networkBasicObject.bigPhotoUrl);
                out.add(aFBUser);
            }
        }

        return out;
    }

    /**
     * Adds the given webview friends that are neither known nor ignored to the cached friends, in a background thread.
     */
    public void addWebViewFriends(@NonNull final ArrayList<FBFriendUser> webviewFriends) {
        // Runs on a new thread so the caller returns at once; listeners learn of the result only
        // through the event at the end, which is not sent when nothing new is found.
        new Thread() {
            @Override
            public void run() {
                synchronized (mWebViewFriendsLock) {
                // Works on a copy of the cached friends; a null or empty cache leaves the copy
                // empty, which the merge below handles.
                ArrayList<FBFriendUser> apiFriends = getCache().getFriends();
                final ArrayList<FBFriendUser> originalFriends = new ArrayList<>();
                if (!CollectionUtils.isCollectionNullOrEmpty(apiFriends)) {
                    originalFriends.addAll(apiFriends);
                }

                // Friends rejected further down for missing data are added to this same set.
                final Set<String> ignoredIds = getCacheManager().getIgnoredFriendIds();
                List<FBFriendUser> fbWebviewFriendsList = new ArrayList<>();
                boolean isFriendAlreadyExists;
                boolean isIgnored;
                // A webview friend is kept only if its id is neither ignored nor already among the
                // cached friends; the id search is a linear scan, so cost grows with the product
                // of both list sizes.
                for (FBFriendUser webviewFriend : webviewFriends) {
                    isIgnored = ignoredIds.contains(webviewFriend.getId());
                    isFriendAlreadyExists = false;

                    for (FBFriendUser originalFriend : originalFriends) {
                        if (webviewFriend.getId().equals(originalFriend.getId())) {
                            isFriendAlreadyExists = true;
                            break;
                        }
                    }

                    if (!isFriendAlreadyExists && !isIgnored) {
                        fbWebviewFriendsList.add(webviewFriend);
                    }
                }

                // Stops before touching the cache or sending the event when no new friend remains.
                if (CollectionUtils.isCollectionNullOrEmpty(fbWebviewFriendsList)) {
                    return;
                }

                ArrayList<FBFriendUser> webviewFriendsHead = new ArrayList<>();

                for (FBUser webviewFriend : fbWebviewFriendsList) {
                    // A candidate without first name or uid goes to the ignored set instead of the
                    // cache.
                    if (TextUtils3.isNullOrEmptyLegacy(webviewFriend.getFirstName()) || TextUtils3.isNullOrEmptyLegacy(webviewFriend.getUid())) { //Make sure name and UID are not empty
                        ignoredIds.add(webviewFriend.getUid());//Ignore this friend from now on
                    } else {
                        // Each accepted friend is copied into a new FBFriendUser marked as a
                        // friend before caching.
                        FBFriendUser fbUserHeader = new FBFriendUser(webviewFriend);
                        fbUserHeader.setFriend(true);

                        webviewFriendsHead.add(fbUserHeader);
                    }
                }

                // The accepted webview friends are cached on their own before any merging.
                getCacheManager().putToHeavyCache("WEBVIEW_FRIENDS_KEY", webviewFriendsHead);

                // The cached taggable friends act as the original list and the cached friends as
                // the preferred list; with no taggable friends cached, mergeFriends returns just a
                // copy of the cached friends.
                List<FBFriendUser> apiBestFriends = getCacheManager().getTaggableFriends();

                ArrayList<FBFriendUser> mergedFriends = mergeFriends(apiBestFriends, originalFriends, true);

                // Appends in place the accepted webview friends whose ids are not yet in
                // mergedFriends.
                mergeWebviewFriendsWithFriends(webviewFriendsHead, mergedFriends);

                // Replaces the cached friends, so later reads of the friends cache include the
                // webview additions.
                getCacheManager().putToHeavyCache("GET_FRIENDS_KEY", mergedFriends);

                // Sent after the cache write, so listeners that read the cache on this event see
                // the merged list.
                new FacebookFriendsUpdatedEvent().dispatch();
                }
            }
        }.start();
    }

    /**
     * Groups friends by full name, composing it from first and last name when the full name is
     * null; equal names share one list. CopyOnWriteArrayList lets mergeFriends remove entries
     * while iterating the same list, because its iterators walk a snapshot.
     */
    @NonNull
    private HashMap<String, CopyOnWriteArrayList<FBFriendUser>> buildFriendsMapByName(List<FBFriendUser> facebookFriends) {
        HashMap<String, CopyOnWriteArrayList<FBFriendUser>> facebookFriendsMap = new HashMap<>();


        String fullName = null;
        for (FBFriendUser facebookFriend : facebookFriends) {
            fullName = facebookFriend.getFullName();
            if (fullName == null) {
                fullName = NamesHelper.getFullName(facebookFriend.getFirstName(), null, facebookFriend.getLastName());
            }
            CopyOnWriteArrayList<FBFriendUser> identifyFriendList = facebookFriendsMap.get(fullName);
            if (identifyFriendList == null) {
                identifyFriendList = new CopyOnWriteArrayList<>();
            }

            identifyFriendList.add(facebookFriend);
            // Needed for a newly created list; for an existing one it stores the same reference
            // again.
            facebookFriendsMap.put(fullName, identifyFriendList);

        }
        return facebookFriendsMap;
    }

    /**
     * Friends match on equal uid, else on the same image file name, i.e. the text between the last
     * '/' and '.jpg', else on equal small image URLs. Example: ".../a/p_12.jpg?x" and
     * ".../b/p_12.jpg?y" both give "p_12" and match.
     */
    private boolean areFriendsEqual(FBFriendUser originalFriend, FBFriendUser webviewFriend) {
        if (TextUtils.equals(originalFriend.getUid(), webviewFriend.getUid())) {
            return true;
        }

        //check the same small profile images
        String smallImgUrl1 = StringUtils.substringAfterLast(StringUtils.substringBefore(originalFriend.getSmallImageUrl(), ".jpg"), "/");
        String smallImgUrl2 = StringUtils.substringAfterLast(StringUtils.substringBefore(webviewFriend.getSmallImageUrl(), ".jpg"), "/");
        if (TextUtils.equals(smallImgUrl1, smallImgUrl2)) {
            return true;
        }

        //check the full small profile images
        if (TextUtils.equals(originalFriend.getSmallImageUrl(), webviewFriend.getSmallImageUrl())) {
            return true;
        }

        return false;
    }
    /**
     * Merges two lists only within groups of the same full name. The flag decides whether a
     * matched pair contributes the webview entry or the original entry carrying the webview uid.
     */
    @NonNull
    private ArrayList<FBFriendUser> mergeFriends(List<FBFriendUser> originalFriends, List<FBFriendUser> webviewFriends, boolean webviewFriendsPreferred) {
        ArrayList<FBFriendUser> mergedFriends = new ArrayList<>();
        // With no originals the result is a copy of the webview list in its own order.
        if (CollectionUtils.isCollectionNullOrEmpty(originalFriends)) {
            mergedFriends.addAll(webviewFriends);
            return mergedFriends;
        }
        HashMap<String, CopyOnWriteArrayList<FBFriendUser>> originalFriendsMap = buildFriendsMapByName(originalFriends);
        HashMap<String, CopyOnWriteArrayList<FBFriendUser>> webviewFriendsMap = buildFriendsMapByName(webviewFriends);

        for (Map.Entry<String, CopyOnWriteArrayList<FBFriendUser>> origFriend : originalFriendsMap.entrySet()) {
            CopyOnWriteArrayList<FBFriendUser> originalFriendsList = origFriend.getValue();
            CopyOnWriteArrayList<FBFriendUser> webviewFriendsList = webviewFriendsMap.get(origFriend.getKey());

            if (!CollectionUtils.isCollectionNullOrEmpty(webviewFriendsList)) {
                for (FBFriendUser originalFriend : originalFriendsList) {
                    for (FBFriendUser webviewFriend : webviewFriendsList) {
                        if (areFriendsEqual(originalFriend, webviewFriend)) {
                            if (webviewFriendsPreferred) {
                                mergedFriends.add(webviewFriend);
                            } else { //prefer original friends
                                originalFriend.setUid(webviewFriend.getUid()); //Switch to newUID
                                mergedFriends.add(originalFriend);
                            }

                            // Removing matched friends leaves only unmatched ones for the
                            // one-to-one fallback below; the loops iterate snapshots, so the
                            // removals do not throw.
                            originalFriendsList.remove(originalFriend);
                            webviewFriendsList.remove(webviewFriend);
                        }
                    }
                }


                // Exactly one unmatched friend on each side of a name is paired by name alone,
                // e.g. originals [Ann uid 1] and webview [Ann uid 9] with different photos become
                // one entry; otherwise leftover originals are kept and leftover webview friends of
                // that name are not added.
                if (originalFriendsList.size() == 1 && webviewFriendsList.size() == 1) {

                    if (webviewFriendsPreferred) {
                        mergedFriends.add(webviewFriendsList.get(0));

                    } else {//prefer original friends
                        FBFriendUser friendUser = originalFriendsList.get(0);
                        friendUser.setUid(webviewFriendsList.get(0).getUid());
                        mergedFriends.add(friendUser);
                    }
                } else {
                    if (!CollectionUtils.isCollectionNullOrEmpty(originalFriendsList)) {
                        mergedFriends.addAll(originalFriendsList);
                    }
                }
            } else {
                if (!CollectionUtils.isCollectionNullOrEmpty(originalFriendsList)) {
                    mergedFriends.addAll(originalFriendsList);
                }
            }
        }

        // Names found only on the webview side are appended whole, after all original-name groups.
        for (Map.Entry<String, CopyOnWriteArrayList<FBFriendUser>> webFriend : webviewFriendsMap.entrySet()) {
            if (!originalFriendsMap.containsKey(webFriend.getKey())) {
                mergedFriends.addAll(webFriend.getValue());
            }
        }

        return mergedFriends;
    }
    /**
     * Changes and returns the given list. Each webview friend whose id is absent is appended, and
     * the last friend met with the same full name, another id and a non-zero API level is removed,
     * e.g. friends [Bob id1 level 2] plus webview [Bob id5] gives [Bob id5]. The scan stops at a
     * same-id friend, but a same-name friend met before that point is still removed. Friends added
     * earlier take part in later checks, so a repeated id in webviewFriends is added once.
     */
    @NonNull
    public ArrayList<FBFriendUser> mergeWebviewFriendsWithFriends(@Nullable List<FBFriendUser> webviewFriends, @NonNull ArrayList<FBFriendUser> friends) {
        FBFriendUser tempFriendObj;
        if (webviewFriends != null) {
            for (FBFriendUser webviewFriend : webviewFriends) {

                tempFriendObj = null;

                boolean identical = false;
                for (FBFriendUser friend : friends) {
                    if (friend.getId().equals(webviewFriend.getId())) { //Found a friend with the same id, skip
                        identical = true;
                        break;
                    } else if (friend.getFullName() != null && friend.getFullName().equals(webviewFriend.getFullName())) { //Same full name but a different id
                        if (friend.getAPILevel() != 0) { //Remember a friend that has a network level
                            tempFriendObj = friend;
                        }
                    }
                }
                if (!identical) {
                    friends.add(webviewFriend);
                }

                if (tempFriendObj != null) { //Remove the friend found with the same name, a different id and a network level
                    friends.remove(tempFriendObj);
                }
            }
        }
        return friends;
    }

    public static FBManager getInstance() {
        return INSTANCE;
    }

    /**
     * Invites go out in the signed-in user's name, so they can be shown only while signed in.
     */
    public boolean canShowInvite() {
        return isActive();
    }

    /**
     * The cached taggable friends, which addWebViewFriends also merges as the best friends from the
     * API; null until getTaggableFriends has stored them.
     */
    @Nullable
    public List<FBFriendUser> getTaggableBestFriendsFromMem() {
        return getCacheManager().getTaggableFriends();
    }

    /**
     * The cached taggable friends; null until getTaggableFriends has stored them.
     */
    @Nullable
    public List<FBFriendUser> getTaggableFriendsFromMem() {
        return getCacheManager().getTaggableFriends();
    }

    /**
     * Fetches the signed-in user's taggable friends with small and big photos and caches them. When
     * a request fails, e.g. without a signed-in user, the list is empty and the cache is kept.
     */
    @NonNull
    @WorkerThread
    public List<FBFriendUser> getTaggableFriends() {
        // Two full paging passes are made because each request carries one photo size; the
        // big-photo pass runs only after the small one succeeds.
        ArrayList<FBGsonUserModel> smallPhotoFriends = getTaggableFriendModels(com.dormezo.syncmeapp.R.dimen.com_dormezo_circular_contact_imageview_size);
        ArrayList<FBGsonUserModel> bigPhotoFriends = smallPhotoFriends == null ? null : getTaggableFriendModels(com.dormezo.syncmeapp.R.dimen.com_dormezo_contact_photo_size);
        if (bigPhotoFriends == null) {
            return new ArrayList<>();
        }

        // Stored under TAGGABLE_FRIENDS_KEY, the key that getTaggableFriendsFromMem and
        // addWebViewFriends read back through getTaggableFriends on the cache manager.
        ArrayList<FBFriendUser> taggableFriends = new FBTaggedFriendsListAssembler(smallPhotoFriends, bigPhotoFriends).assemble();
        getCacheManager().putToHeavyCache(FBCacheManager.TAGGABLE_FRIENDS_KEY, taggableFriends);
        return taggableFriends;
    }

    /**
     * All pages of taggable friends with square photos of the given size; null when a request fails.
     */
    @Nullable
    @WorkerThread
    private ArrayList<FBGsonUserModel> getTaggableFriendModels(@DimenRes int photoSizeRes) {
        // The dimension resource is resolved to pixels for this device and sent as the requested
        // photo size.
        int photoSize = App.INSTANCE.getResources().getDimensionPixelSize(photoSizeRes);
        ArrayList<FBGsonUserModel> friends = new ArrayList<>();
        // A null cursor asks for the first page.
        String after = null;
        do {
            FBGetTaggableFriendsResponse response = (FBGetTaggableFriendsResponse) FBRequestManager.INSTANCE.executeAndWait(new FBGetTaggableFriendsRequest(photoSize, TAGGABLE_FRIENDS_PAGE_LIMIT, after));
            FBGsonGetTaggableFriendsResponseModel data = response.getData();
            // A failure on any page discards the pages already gathered, so callers never receive
            // a partial list.
            if (response.getError() != null || data == null) {
                return null;
            }
            // A page without a friend list adds nothing, yet paging still follows its cursor.
            if (data.getTaggableFriends() != null) {
                friends.addAll(data.getTaggableFriends());
            }

            // The last page has no next URL, though it may still carry cursors.
            FBGsonGetTaggableFriendsResponseModel.Paging paging = data.getPaging();
            // A missing paging block also ends the loop, returning the friends gathered so far.
            after = paging != null && paging.nextUrl != null && paging.cursors != null ? paging.cursors.after : null;
        } while (after != null);

        return friends;
    }

    /**
     * Whether the open Facebook session may post to the user's feed.
     */
    public boolean checkExtendedPermissions() {
        Session session = Session.getActiveSession();
        // False without an active, opened session, in which case the permissions are not read.
        return session != null && session.isOpened() && session.getPermissions().contains(PUBLISH_PERMISSION);
    }

    /**
     * Asks the open Facebook session for the feed permission; the answer comes to the activity's
     * onActivityResult with request code 10. Without an open session there is nothing to ask.
     */
    public void askExtendedPermissions(@NonNull Activity activity) {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            session.requestNewPublishPermissions(new Session.NewPermissionsRequest(activity, Arrays.asList(PUBLISH_PERMISSION)).setRequestCode(10));
        }
    }

    @Override
    @NotNull
    public SocialNetworkType getNetworkType() {
        return SocialNetworkType.FACEBOOK;
    }

    /**
     * Event that addWebViewFriends dispatches after writing the merged friends to the cache.
     */
    public static class FacebookFriendsUpdatedEvent extends EventBase {

        @Override
        @NonNull
        public EventType getType() {
            return FBEventType.FACEBOOK_FRIENDS_UPDATED;
        }
    }
}
