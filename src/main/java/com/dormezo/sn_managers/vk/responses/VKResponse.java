/*
 * Base for the VK responses: it fixes the error type to VKRequestException and tags each response
 * as VKRequestManager.VKManagedResponse. The request and parsed payload are passed on to
 * SMResponse.
 */
package com.dormezo.sn_managers.vk.responses;

import com.dormezo.sn_managers.base.responses.SMResponse;
import com.dormezo.sn_managers.vk.exceptions.VKRequestException;
import com.dormezo.sn_managers.vk.limitations.VKRequestManager;
import com.dormezo.sn_managers.vk.requests.VKRequest;

import java.io.Serializable;

public class VKResponse<T extends Serializable, R extends VKRequest<?, ?>> extends SMResponse<T, R, VKRequestException> implements VKRequestManager.VKManagedResponse {

    public VKResponse(R request, T serializable) {
        super(request, serializable);
    }
}
