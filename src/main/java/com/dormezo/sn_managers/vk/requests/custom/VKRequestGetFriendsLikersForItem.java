/*
 * Request for the likers of one post or photo, limited in its code by friends_only=1 and
 * count=100. The owner id, the item type's field name and the item id are formatted into a
 * likes.getList call. The result maps into VKGsonGetLikersIdsForItemModel and is wrapped in
 * VKResponseGetLikersIdsForItem.
 */
package com.dormezo.sn_managers.vk.requests.custom;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.vk.gson_models.VKGsonGetLikersIdsForItemModel;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetLikersIdsForItem;

import java.util.Locale;

public class VKRequestGetFriendsLikersForItem extends VKRequest<VKResponseGetLikersIdsForItem, VKGsonGetLikersIdsForItemModel> {
  private static final String CODE_PATTERN = "API.likes.getList({\"owner_id\":\"%s\",\"type\":\"%s\",\"item_id\":\"%s\",\"friends_only\":1,\"count\":100})";

  private final Long mItemId;
  private final VKLikableItemType mType;
  private final Long mItemOwnerId;

  public VKRequestGetFriendsLikersForItem(Long itemId, VKLikableItemType type, Long itemOwnerId) {
    mItemId = itemId;
    mType = type;
    mItemOwnerId = itemOwnerId;
  }

  @Override
  @NonNull
  public String getCode() {
    // Arguments follow the pattern, owner first, not the constructor order of item, type, owner. A
    // null type throws NullPointerException here; null ids are formatted as "null".
    return String.format(Locale.US, CODE_PATTERN, mItemOwnerId, mType.getFieldName(), mItemId);
  }

  @Override
  @NonNull
  public VKResponseGetLikersIdsForItem createResponseClassInstance(VKGsonGetLikersIdsForItemModel gsonModel) {
    return new VKResponseGetLikersIdsForItem(this, gsonModel);
  }

  @Override
  @NonNull
  public Class<VKGsonGetLikersIdsForItemModel> getGsonModelClass() {
    return VKGsonGetLikersIdsForItemModel.class;
  }

  /**
   * Maps each item type to the string sent as type: POST becomes "post" and PHOTO becomes "photo".
   */
  public enum VKLikableItemType {
    POST("post"),
    PHOTO("photo");

    private final String mFieldName;

    VKLikableItemType(String fieldName) {
      mFieldName = fieldName;
    }

    public String getFieldName() {
      return mFieldName;
    }
  }
}
