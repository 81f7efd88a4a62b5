/*
 * Request for all photos of one owner: the uid is placed as the owner_id string in a photos.getAll
 * call. The result maps into VKGsonGetAllPhotosForUserModel and is wrapped in
 * VKResponseGetAllPhotosForUser.
 */
package com.dormezo.sn_managers.vk.requests.custom;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.vk.gson_models.VKGsonGetAllPhotosForUserModel;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetAllPhotosForUser;

import java.util.Locale;

public class VKRequestGetAllPhotosForUser extends VKRequest<VKResponseGetAllPhotosForUser, VKGsonGetAllPhotosForUserModel> {
  private static final String CODE_PATTERN = "API.photos.getAll({\"owner_id\":\"%s\"})";

  private final String mUid;

  public VKRequestGetAllPhotosForUser(String uid) {
    mUid = uid;
  }

  @Override
  @NonNull
  public String getCode() {
    // The uid goes between quotes without escaping, so it must not contain a quote; a null uid is
    // formatted as "null".
    return String.format(Locale.US, CODE_PATTERN, mUid);
  }


  @Override
  @NonNull
  public VKResponseGetAllPhotosForUser createResponseClassInstance(VKGsonGetAllPhotosForUserModel gsonModel) {
    return new VKResponseGetAllPhotosForUser(this, gsonModel);
  }

  @Override
  @NonNull
  public Class<VKGsonGetAllPhotosForUserModel> getGsonModelClass() {
    return VKGsonGetAllPhotosForUserModel.class;
  }
}
