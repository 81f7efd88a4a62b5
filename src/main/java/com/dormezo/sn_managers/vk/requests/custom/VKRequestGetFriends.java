/*
 * Request for a friends list with a fixed set of profile fields and no user id given. The call is
 * sent unwrapped, so its result is read directly as the "response" object. It maps into
 * VKGsonMultipleUsersModel and is wrapped in VKResponseGetFriends.
 */
package com.dormezo.sn_managers.vk.requests.custom;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.vk.gson_models.VKGsonMultipleUsersModel;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetFriends;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class VKRequestGetFriends extends VKRequest<VKResponseGetFriends, VKGsonMultipleUsersModel> {
  /**
   * Fields are joined with commas into one quoted value, e.g. "fields":"uid,sex,bdate,...".
   */
  private static final String CODE_PATTERN = "API.friends.get({\"fields\":\"%s\"})";

  /**
   * Insertion order is the order in the joined fields value; editing this list changes the code of
   * every instance.
   */
  private final ArrayList<String> mFields;

  public VKRequestGetFriends() {
    mFields = new ArrayList<>();
    mFields.add("uid");
    mFields.add("sex");
    mFields.add("bdate");
    mFields.add("city");
    mFields.add("country");
    mFields.add("photo_100");
    mFields.add("photo_400_orig");
    mFields.add("contacts");
    mFields.add("occupation");
  }

  @Override
  @NonNull
  public String getCode() {
    // Example: the fields join to
    // "uid,sex,bdate,city,country,photo_100,photo_400_orig,contacts,occupation" inside one quoted
    // value.
    return String.format(Locale.US, CODE_PATTERN, StringUtils.join(mFields, ","));
  }

  @Override
  @NonNull
  public VKResponseGetFriends createResponseClassInstance(VKGsonMultipleUsersModel gsonModel) {
    return new VKResponseGetFriends(this, gsonModel);
  }

  @Override
  @NonNull
  public Class<VKGsonMultipleUsersModel> getGsonModelClass() {
    return VKGsonMultipleUsersModel.class;
  }
}
