/*
 * Response built by VKRequestPostOnWall.createResponseClassInstance. It carries the single-id
 * model parsed from the post reply and adds nothing beyond forwarding to VKResponse.
 */
package com.dormezo.sn_managers.vk.responses.custom;

import com.dormezo.sn_managers.vk.gson_models.VKGsonSingleIdModel;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestPostOnWall;
import com.dormezo.sn_managers.vk.responses.VKResponse;

public class VKResponsePostOnWall extends VKResponse<VKGsonSingleIdModel, VKRequestPostOnWall> {

    public VKResponsePostOnWall(VKRequestPostOnWall request, VKGsonSingleIdModel gsonModel) {
        super(request, gsonModel);
    }

}
