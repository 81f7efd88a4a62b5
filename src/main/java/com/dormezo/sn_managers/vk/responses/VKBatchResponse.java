/*
 * Batch response type with Serializable results and SMRequestException errors, tagged as
 * VKRequestManager.VKManagedResponse; it adds no members beyond its serial version id.
 */
package com.dormezo.sn_managers.vk.responses;

import com.dormezo.sn_managers.base.exceptions.SMRequestException;
import com.dormezo.sn_managers.base.requests.SMRequest;
import com.dormezo.sn_managers.base.responses.SMBatchResponse;
import com.dormezo.sn_managers.vk.limitations.VKRequestManager;

import java.io.Serializable;

public class VKBatchResponse extends SMBatchResponse<Serializable, SMRequest<Serializable, ?>, SMRequestException> implements Serializable, VKRequestManager.VKManagedResponse {
    private static final long serialVersionUID = 1;
}
