/*
 * Request for one user's profile: the id and a fixed field list are formatted into users.get. The
 * trailing [0] takes the first element of the returned list, so the reply's response is a single
 * object, as VKRequest's getJSONObject reading needs. The result maps into VKGsonUserModel and is
 * wrapped in VKResponseGetUser.
 */
package com.dormezo.sn_managers.vk.requests.custom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sn_managers.vk.gson_models.VKGsonUserModel;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetUser;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class VKRequestGetUser extends VKRequest<VKResponseGetUser, VKGsonUserModel> {
  private static final String CODE_PATTERN = "API.users.get({\"user_ids\":\"%s\",\"fields\":\"%s\"})[0]";

  private final long mUid;
  private final ArrayList<String> mFields;

  public VKRequestGetUser(long id) {
    mUid = id;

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
    // The long id is formatted with Locale.US, so for example 42 becomes "user_ids":"42" with no
    // grouping separators.
    return String.format(Locale.US, CODE_PATTERN, mUid, StringUtils.join(mFields, ","));
  }

  @Override
  @NonNull
  public VKResponseGetUser createResponseClassInstance(@Nullable VKGsonUserModel gsonModel) {
    return new VKResponseGetUser(this, gsonModel);
  }

  @Override
  @NonNull
  public Class<VKGsonUserModel> getGsonModelClass() {
    return VKGsonUserModel.class;
  }
}
