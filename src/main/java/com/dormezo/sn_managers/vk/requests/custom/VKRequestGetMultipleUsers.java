/*
 * Request for several users' profiles in one call: the ids are joined with commas into user_ids,
 * and a fixed field list goes into fields. The users.get result is wrapped as {items : ...} so the
 * reply's response is an object, as VKRequest's getJSONObject reading needs. It then maps into
 * VKGsonMultipleUsersModel.
 */
package com.dormezo.sn_managers.vk.requests.custom;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.vk.gson_models.VKGsonMultipleUsersModel;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetMultipleUsers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class VKRequestGetMultipleUsers extends VKRequest<VKResponseGetMultipleUsers, VKGsonMultipleUsersModel> {
  private static final String CODE_PATTERN = "{items : API.users.get({\"user_ids\":\"%s\",\"fields\":\"%s\"})}";

  /**
   * Kept by reference, so changes the caller makes before getCode runs appear in the request.
   */
  private final List<String> mIdsList;
  private final ArrayList<String> mFields;

  public VKRequestGetMultipleUsers(List<String> idsList) {
    mIdsList = idsList;
    mFields = new ArrayList<>();
    mFields.add("uid");
    mFields.add("sex");
    mFields.add("bdate");
    mFields.add("city");
    mFields.add("country");
    mFields.add("photo_100");
    mFields.add("photo_400_orig");
    mFields.add("contacts");
  }

  @Override
  @NonNull
  public String getCode() {
    // Example: ids ["1","2"] give "user_ids":"1,2"; an empty list gives an empty quoted value.
    return String.format(Locale.US, CODE_PATTERN, StringUtils.join(mIdsList, ","), StringUtils.join(mFields, ","));
  }

  @Override
  @NonNull
  public VKResponseGetMultipleUsers createResponseClassInstance(VKGsonMultipleUsersModel gsonModel) {
    return new VKResponseGetMultipleUsers(this, gsonModel);
  }

  @Override
  @NonNull
  public Class<VKGsonMultipleUsersModel> getGsonModelClass() {
    return VKGsonMultipleUsersModel.class;
  }
}
