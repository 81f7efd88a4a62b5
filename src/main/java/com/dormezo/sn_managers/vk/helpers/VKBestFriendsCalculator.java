/*
 * Ranks the signed-in user's friends by how they interact with the user's newest wall posts and
 * photos. calculateBestFriends drives the flow. getNewestLikableItems fetches posts and photos in
 * one batch, wraps them as LikableItem and keeps at most 20 of the newest. getLikersForNewestItems
 * then batches a likers request per item, and getTagsAndComments asks for photo tags or wall
 * comments item by item. Every liker, commenter and tagged user adds points to one shared
 * id-to-score map, which is sorted and matched against the friend list given to the constructor.
 * Every network call waits for its result, so the caller blocks until all of them finish.
 */
package com.dormezo.sn_managers.vk.helpers;

import com.dormezo.sn_managers.base.responses.SMBatchResponse;
import com.dormezo.sn_managers.base.responses.SMResponse;
import com.dormezo.sn_managers.vk.entities.VKFriendUser;
import com.dormezo.sn_managers.vk.gson_models.VKGsonGetAllPhotosForUserModel;
import com.dormezo.sn_managers.vk.gson_models.VKGsonGetAllPostsForUserModel;
import com.dormezo.sn_managers.vk.gson_models.VKGsonGetLikersIdsForItemModel;
import com.dormezo.sn_managers.vk.gson_models.VKGsonGetPhotoTagsModel;
import com.dormezo.sn_managers.vk.gson_models.VKGsonGetWallCommentsModel;
import com.dormezo.sn_managers.vk.gson_models.VKGsonPhotoModel;
import com.dormezo.sn_managers.vk.gson_models.VKGsonPhotoTagModel;
import com.dormezo.sn_managers.vk.gson_models.VKGsonPostCommentModel;
import com.dormezo.sn_managers.vk.gson_models.VKGsonPostModel;
import com.dormezo.sn_managers.vk.limitations.VKRequestManager;
import com.dormezo.sn_managers.vk.limitations.policies.VKBatchRequestPolicy;
import com.dormezo.sn_managers.vk.requests.VKBatchRequest;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetAllPhotosForUser;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetAllPostsForUser;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetFriendsLikersForItem;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetPhotoTagsForUser;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetWallComments;
import com.dormezo.sn_managers.vk.responses.VKResponse;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetAllPhotosForUser;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetAllPostsForUser;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetAllWallComments;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetLikersIdsForItem;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetPhotoTagsForUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Logger;
import unnamed.CollectionUtils;
import unnamed.PrefsStore;

public class VKBestFriendsCalculator {
    /**
     * Scores per interaction: a like adds 1, a comment on a post adds 2, and a photo tag adds the
     * small-group value of 1.
     */
    private static final int POINTS_FOR_LIKE = 1;
    private static final int POINTS_FOR_POST = 2;
    private static final int POINTS_FOR_PHOTO_TAG_WITH_LARGE_GROUP = 1;
    private static final int POINTS_FOR_PHOTO_TAG_WITH_SMALL_GROUP = 1;
    /**
     * Caps how many of the newest items are queried, which also caps the size of the likers batch
     * and the number of tag or comment requests.
     */
    private static final int ITEMS_PER_REQUEST_COUNT = 20;
    /**
     * Maps friend uid strings to models and is filled once by the constructor; scores are keyed by
     * Long, so lookups convert the id with toString to match these keys.
     */
    private final HashMap<String, VKFriendUser> mFriendsIdsToModelsMap = new HashMap<>();

    /**
     * Gives posts and photos one shape, so both can be sorted by date and queried for likers the
     * same way; getType also decides later whether tags (PHOTO) or wall comments (any other type)
     * are requested.
     */
    public interface LikableItem {
        VKRequestGetFriendsLikersForItem.VKLikableItemType getType();

        Long getItemId();

        Long getOwnerId();

        Long getDate();
    }

    /**
     * A null list leaves the map empty, so every scored id is later dropped; for a duplicate uid
     * the last model wins.
     */
    public VKBestFriendsCalculator(List<VKFriendUser> friends) {
        if (friends != null) {
            for (VKFriendUser friendModel : friends) {
                mFriendsIdsToModelsMap.put(friendModel.getUid(), friendModel);
            }
        }
    }

    /**
     * Each occurrence of an id adds one like point, so a friend who liked 3 of the items ends with
     * 3 points from likes.
     */
    private void calculateBestFriendsPointsBasedOnLikes(ArrayList<Long> friendLikesId, HashMap<Long, Integer> bestFriendsIds) {
        for (Long id : friendLikesId) {
            incrementPointsInMap(bestFriendsIds, id, POINTS_FOR_LIKE);
        }
    }

    /**
     * Responses of any other type are ignored. Example: one comment by user 7 plus one tag of user
     * 7 gives 2 + 1 = 3 points.
     */
    private void calculateBestFriendsPointsBasedTagsAndComments(List<VKResponse> internalResponses, HashMap<Long, Integer> bestFriendsIds) {
        for (VKResponse response : internalResponses) {
            if (response instanceof VKResponseGetAllWallComments) {
                VKResponseGetAllWallComments commentsResponse = (VKResponseGetAllWallComments) response;
                VKGsonGetWallCommentsModel allComments = commentsResponse.getData();
                for (VKGsonPostCommentModel comment : allComments.getComments()) {
                    incrementPointsInMap(bestFriendsIds, comment.getFromId(), POINTS_FOR_POST);
                }
            } else if (response instanceof VKResponseGetPhotoTagsForUser) {
                VKResponseGetPhotoTagsForUser tagResponse = (VKResponseGetPhotoTagsForUser) response;
                VKGsonGetPhotoTagsModel photoTags = tagResponse.getData();
                ArrayList<VKGsonPhotoTagModel> tags = photoTags.getTags();
                for (VKGsonPhotoTagModel tag : tags) {
                    incrementPointsInMap(bestFriendsIds, tag.getUid(), POINTS_FOR_PHOTO_TAG_WITH_SMALL_GROUP);
                }
            }
        }
    }

    /**
     * Returns null instead of an empty list for null or empty input, and the caller checks for
     * that; each anonymous item reads the photo model every time one of its getters is called.
     */
    private ArrayList<LikableItem> convertPhotosTolikableItems(ArrayList<VKGsonPhotoModel> photos) {
        if (photos == null || photos.isEmpty()) return null;
        ArrayList<LikableItem> items = new ArrayList<>();
        for (final VKGsonPhotoModel photoModel : photos) {
            items.add(new LikableItem() {
                @Override
                public VKRequestGetFriendsLikersForItem.VKLikableItemType getType() {
                    return VKRequestGetFriendsLikersForItem.VKLikableItemType.PHOTO;
                }

                @Override
                public Long getItemId() {
                    return photoModel.getId();
                }

                @Override
                public Long getOwnerId() {
                    return photoModel.getOwnerId();
                }

                @Override
                public Long getDate() {
                    return photoModel.getDate();
                }
            });
        }
        return items;
    }

    /**
     * Works like the photo conversion but marks each item as POST, which makes getTagsAndComments
     * request wall comments for it.
     */
    private ArrayList<LikableItem> convertPostsTolikableItems(ArrayList<VKGsonPostModel> posts) {
        if (posts == null || posts.isEmpty()) return null;
        ArrayList<LikableItem> items = new ArrayList<>();
        for (final VKGsonPostModel postModel : posts) {
            items.add(new LikableItem() {
                @Override
                public VKRequestGetFriendsLikersForItem.VKLikableItemType getType() {
                    return VKRequestGetFriendsLikersForItem.VKLikableItemType.POST;
                }

                @Override
                public Long getItemId() {
                    return postModel.getId();
                }

                @Override
                public Long getOwnerId() {
                    return postModel.getOwnerId();
                }

                @Override
                public Long getDate() {
                    return postModel.getDate();
                }
            });
        }
        return items;
    }

    /**
     * Keeps the order produced by CollectionUtils.sortedEntriesByValue; an id that was scored but
     * is not in the friend map is logged and left out of the result.
     */
    private ArrayList<VKFriendUser> createBestFriendsListBasedOnPoints(HashMap<Long, Integer> bestFriendsIds) {
        ArrayList<Map.Entry<Long, Integer>> orderedBestFriendsIds = CollectionUtils.sortedEntriesByValue(bestFriendsIds);

        ArrayList<VKFriendUser> bestFriendsModels = new ArrayList<>();
        for (Map.Entry<Long, Integer> bestFriendEntry : orderedBestFriendsIds) {
            Long key = bestFriendEntry.getKey();
            VKFriendUser friendModel = mFriendsIdsToModelsMap.get(key.toString());
            if (friendModel != null) {
                bestFriendsModels.add(friendModel);
            } else {
                Logger.logFormatted("VKFriendUser is null ! It shouldn't be null , check the logic");
            }
        }
        return bestFriendsModels;
    }

    /**
     * Adds one likers request per item and runs them together in a single waiting batch call. Each
     * response is cast to the likers type, so the batch must hold only these requests. The ids are
     * concatenated with repeats kept, because each repeat is a separate like worth a point.
     */
    private ArrayList<Long> getLikersForNewestItems(List<LikableItem> newestItems) {
        ArrayList<Long> friendsIds = new ArrayList<>();
        VKBatchRequest smBatchRequest = new VKBatchRequest();
        for (LikableItem item : newestItems) {
            smBatchRequest.addRequest(new VKRequestGetFriendsLikersForItem(item.getItemId(), item.getType(), item.getOwnerId()));
        }
        SMBatchResponse<?, ?, ?> batchResponse = new VKBatchRequestPolicy().executeBatchAndWait(smBatchRequest);
        for (SMResponse smResponse : batchResponse.getResponseList()) {
            VKResponseGetLikersIdsForItem likersIdsResponse = (VKResponseGetLikersIdsForItem) smResponse;
            VKGsonGetLikersIdsForItemModel friendsLikesIds = likersIdsResponse.getData();
            friendsIds.addAll(friendsLikesIds.getFriendsLikers());
        }
        return friendsIds;
    }

    /**
     * Fetches posts and photos for the stored user id in one batch and reads the responses by
     * position: posts at index 0 and photos at index 1, matching the order they were added.
     */
    private List<LikableItem> getNewestLikableItems() {
        PrefsStore prefsStore = PrefsStore.INSTANCE;
        VKRequestGetAllPhotosForUser smRequestGetAllPhotosForUser = new VKRequestGetAllPhotosForUser("" + prefsStore.getVkUserId());
        VKRequestGetAllPostsForUser smRequestGetAllPostsForUser = new VKRequestGetAllPostsForUser("" + prefsStore.getVkUserId());
        VKBatchRequest smBatchRequest = new VKBatchRequest()
                .addRequest(smRequestGetAllPostsForUser)
                .addRequest(smRequestGetAllPhotosForUser);
        SMBatchResponse batchResponse = new VKBatchRequestPolicy().executeBatchAndWait(smBatchRequest);
        VKResponseGetAllPostsForUser responseGetAllPostsForUser = (VKResponseGetAllPostsForUser) batchResponse.getResponseList().get(0);
        VKResponseGetAllPhotosForUser responseGetAllPhotosForUser = (VKResponseGetAllPhotosForUser) batchResponse.getResponseList().get(1);
        VKGsonGetAllPhotosForUserModel photos = responseGetAllPhotosForUser.getData();
        VKGsonGetAllPostsForUserModel posts = responseGetAllPostsForUser.getData();
        ArrayList<LikableItem> likableItemsFromGetAllPhotosCall = convertPhotosTolikableItems(photos.getPhotos());
        ArrayList<LikableItem> likableItemsFromGetAllPostsCall = convertPostsTolikableItems(posts.getPosts());
        List<LikableItem> allItems = new ArrayList<>();
        if (likableItemsFromGetAllPhotosCall != null) {
            allItems.addAll(likableItemsFromGetAllPhotosCall);
        }
        if (likableItemsFromGetAllPostsCall != null) {
            allItems.addAll(likableItemsFromGetAllPostsCall);
        }

        // newest items first
        Comparator<LikableItem> comparator = (o1, o2) -> {
            // Sorts by date, newest first. For dates 100 and 300, dateO1 is -200 and dateO2 is
            // 200, so compare(200, -200) is positive and the item dated 300 comes first.
            int dateO1 = (int) (o1.getDate() - o2.getDate());
            int dateO2 = (int) (o2.getDate() - o1.getDate());
            return Integer.compare(dateO2, dateO1);
        };

        // Collections.sort is stable, so shuffling first puts items with equal dates in random
        // order; this changes which tied items fall inside the 20-item cutoff.
        Collections.shuffle(allItems);
        Collections.sort(allItems, comparator);
        // subList returns a view backed by allItems; with 20 items or fewer every item is kept,
        // and with none the result is empty.
        return allItems.subList(0, Math.min(ITEMS_PER_REQUEST_COUNT, allItems.size()));
    }

    /**
     * Unlike the likers, these requests are sent one at a time and each is awaited. A PHOTO item
     * yields a tag response and any other type a wall-comments response, in item order.
     */
    private List<VKResponse> getTagsAndComments(List<LikableItem> newestItems) {
        List<VKResponse> tagAndCommentsResponses = new ArrayList<>();
        for (LikableItem likableItem : newestItems) {
            if (likableItem.getType() == VKRequestGetFriendsLikersForItem.VKLikableItemType.PHOTO) {
                VKRequestGetPhotoTagsForUser photoTagsForSingleUserRequest = new VKRequestGetPhotoTagsForUser(likableItem.getOwnerId(), likableItem.getItemId());
                VKResponseGetPhotoTagsForUser smResponseGetPhotoTagsForUser = (VKResponseGetPhotoTagsForUser) VKRequestManager.INSTANCE.executeAndWait(photoTagsForSingleUserRequest);
                tagAndCommentsResponses.add(smResponseGetPhotoTagsForUser);
            } else {
                VKRequestGetWallComments getWallCommentsRequest = new VKRequestGetWallComments(likableItem.getOwnerId(), likableItem.getItemId());
                VKResponseGetAllWallComments smResponseGetWallComments = (VKResponseGetAllWallComments) VKRequestManager.INSTANCE.executeAndWait(getWallCommentsRequest);
                tagAndCommentsResponses.add(smResponseGetWallComments);
            }
        }
        return tagAndCommentsResponses;
    }

    /**
     * Stores value for a new id and otherwise adds it to the existing score; the long key is boxed
     * to Long, so it matches the Long ids coming from the likers list.
     */
    private void incrementPointsInMap(HashMap<Long, Integer> bestFriendsIds, long key, int value) {
        if (bestFriendsIds.get(key) == null) {
            bestFriendsIds.put(key, value);
        } else {
            Integer number = bestFriendsIds.get(key);
            number += value;
            bestFriendsIds.put(key, number);
        }
    }


    /**
     * Both scoring stages write into one map, so likes, comments and tags add up per id. Any
     * exception in any stage is logged and the empty list is returned, and partial scores are
     * discarded.
     */
    public ArrayList<VKFriendUser> calculateBestFriends() {
        ArrayList<VKFriendUser> calculatedBestFriends = new ArrayList<>();
        try {
            HashMap<Long, Integer> bestFriendsIds = new HashMap<>();

            List<LikableItem> newestLikableItems = getNewestLikableItems();

            //--------------------Logic for getting best friends based on likes-------------//
            ArrayList<Long> friendLikers = getLikersForNewestItems(newestLikableItems);
            calculateBestFriendsPointsBasedOnLikes(friendLikers, bestFriendsIds);

            //-------------------Logic For getting best friends based on Tags and Comments-----------//
            List<VKResponse> internalResponses = getTagsAndComments(newestLikableItems);
            calculateBestFriendsPointsBasedTagsAndComments(internalResponses, bestFriendsIds);

            calculatedBestFriends = createBestFriendsListBasedOnPoints(bestFriendsIds);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return calculatedBestFriends;
    }
}
