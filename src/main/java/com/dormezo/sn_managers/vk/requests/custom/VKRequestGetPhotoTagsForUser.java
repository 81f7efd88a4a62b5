/*
 * Request for the tags on one photo, given by owner id and photo id. The getTags result is wrapped
 * under "items" so the reply's response is an object, as VKRequest expects. It maps into
 * VKGsonGetPhotoTagsModel and is wrapped in VKResponseGetPhotoTagsForUser.
 */
package com.dormezo.sn_managers.vk.requests.custom;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.vk.gson_models.VKGsonGetPhotoTagsModel;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetPhotoTagsForUser;

import java.util.Locale;

public class VKRequestGetPhotoTagsForUser extends VKRequest<VKResponseGetPhotoTagsForUser, VKGsonGetPhotoTagsModel> {
  private static final String CODE_PATTERN = "{\"items\":API.photos.getTags({\"owner_id\":\"%s\",\"photo_id\":\"%s\"})}";

  private final Long mOwnerId;
  private final Long mPhotoId;

  public VKRequestGetPhotoTagsForUser(Long ownerId, Long photoId) {
    mOwnerId = ownerId;
    mPhotoId = photoId;
  }

  @Override
  @NonNull
  public String getCode() {
    // The owner id comes first, matching the pattern; null ids are formatted as "null" rather than
    // failing.
    return String.format(Locale.US, CODE_PATTERN, mOwnerId, mPhotoId);
  }

  @Override
  @NonNull
  public VKResponseGetPhotoTagsForUser createResponseClassInstance(VKGsonGetPhotoTagsModel gsonModel) {
    return new VKResponseGetPhotoTagsForUser(this, gsonModel);
  }

  @Override
  @NonNull
  public Class<VKGsonGetPhotoTagsModel> getGsonModelClass() {
    return VKGsonGetPhotoTagsModel.class;
  }
}
