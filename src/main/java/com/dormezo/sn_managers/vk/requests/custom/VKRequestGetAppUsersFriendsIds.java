/*
 * Request with a fixed code and no parameters. It wraps the result of friends.getAppUsers under
 * the key appUsers, so the reply's response is an object, as VKRequest reads it with
 * getJSONObject. The result then maps into VKGsonAppUsersIdsModel.
 */
package com.dormezo.sn_managers.vk.requests.custom;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.vk.gson_models.VKGsonAppUsersIdsModel;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetAppUsersFriendsIds;

public class VKRequestGetAppUsersFriendsIds extends VKRequest<VKResponseGetAppUsersFriendsIds, VKGsonAppUsersIdsModel> {
  private static final String CODE_PATTERN = "{appUsers : API.friends.getAppUsers()}";

  @NonNull
  @Override
  public String getCode() {
    return CODE_PATTERN;
  }

  @Override
  @NonNull
  public VKResponseGetAppUsersFriendsIds createResponseClassInstance(VKGsonAppUsersIdsModel vkGsonAppUsersIdsModel) {
    return new VKResponseGetAppUsersFriendsIds(this, vkGsonAppUsersIdsModel);
  }

  @Override
  @NonNull
  public Class<VKGsonAppUsersIdsModel> getGsonModelClass() {
    return VKGsonAppUsersIdsModel.class;
  }
}
