/*
 * Response to VKRequestGetFriendsLikersForItem that holds a VKGsonGetLikersIdsForItemModel. It
 * adds no behaviour and only forwards the request and parsed model to VKResponse, pairing reply
 * and request.
 */
package com.dormezo.sn_managers.vk.responses.custom;

import com.dormezo.sn_managers.vk.gson_models.VKGsonGetLikersIdsForItemModel;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetFriendsLikersForItem;
import com.dormezo.sn_managers.vk.responses.VKResponse;

public class VKResponseGetLikersIdsForItem extends VKResponse<VKGsonGetLikersIdsForItemModel, VKRequestGetFriendsLikersForItem> {

    public VKResponseGetLikersIdsForItem(VKRequestGetFriendsLikersForItem request, VKGsonGetLikersIdsForItemModel gsonModel) {
        super(request, gsonModel);
    }


}
