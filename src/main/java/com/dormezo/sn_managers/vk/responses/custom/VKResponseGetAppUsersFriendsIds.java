/*
 * Response to VKRequestGetAppUsersFriendsIds that holds a VKGsonAppUsersIdsModel. It adds no
 * behaviour and only forwards the request and model to VKResponse, typing the reply by its
 * request.
 */
package com.dormezo.sn_managers.vk.responses.custom;

import com.dormezo.sn_managers.vk.gson_models.VKGsonAppUsersIdsModel;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetAppUsersFriendsIds;
import com.dormezo.sn_managers.vk.responses.VKResponse;

public class VKResponseGetAppUsersFriendsIds extends VKResponse<VKGsonAppUsersIdsModel, VKRequestGetAppUsersFriendsIds> {

    public VKResponseGetAppUsersFriendsIds(VKRequestGetAppUsersFriendsIds request, VKGsonAppUsersIdsModel gsonModel) {
        super(request, gsonModel);
    }


}
