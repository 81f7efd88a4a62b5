/*
 * Request for the wall posts of one owner: the uid is placed as the owner_id string in a wall.get
 * call. The result maps into VKGsonGetAllPostsForUserModel and is wrapped in
 * VKResponseGetAllPostsForUser.
 */
package com.dormezo.sn_managers.vk.requests.custom;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.vk.gson_models.VKGsonGetAllPostsForUserModel;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetAllPostsForUser;

import java.util.Locale;

public class VKRequestGetAllPostsForUser extends VKRequest<VKResponseGetAllPostsForUser, VKGsonGetAllPostsForUserModel> {
  private static final String CODE_PATTERN = "API.wall.get({\"owner_id\":\"%s\"})";

  private final String mUid;

  public VKRequestGetAllPostsForUser(String uid) {
    mUid = uid;
  }

  @Override
  @NonNull
  public String getCode() {
    // The uid goes between quotes without escaping; a null uid is formatted as "null".
    return String.format(Locale.US, CODE_PATTERN, mUid);
  }


  @Override
  @NonNull
  public VKResponseGetAllPostsForUser createResponseClassInstance(VKGsonGetAllPostsForUserModel gsonModel) {
    return new VKResponseGetAllPostsForUser(this, gsonModel);
  }

  @Override
  @NonNull
  public Class<VKGsonGetAllPostsForUserModel> getGsonModelClass() {
    return VKGsonGetAllPostsForUserModel.class;
  }
}
