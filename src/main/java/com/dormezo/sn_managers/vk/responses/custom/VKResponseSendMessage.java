/*
 * Response built by VKRequestSendMessage.createResponseClassInstance. It holds the
 * VKGsonNumberDataModel parsed from the data key and adds no behaviour of its own.
 */
package com.dormezo.sn_managers.vk.responses.custom;

import com.dormezo.sn_managers.vk.gson_models.VKGsonNumberDataModel;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestSendMessage;
import com.dormezo.sn_managers.vk.responses.VKResponse;

public class VKResponseSendMessage extends VKResponse<VKGsonNumberDataModel, VKRequestSendMessage> {

    public VKResponseSendMessage(VKRequestSendMessage request, VKGsonNumberDataModel gsonModel) {
        super(request, gsonModel);
    }

}
