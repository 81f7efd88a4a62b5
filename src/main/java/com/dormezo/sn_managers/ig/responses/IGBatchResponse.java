/*
 * Declares a serializable batch response over serializable requests and SMRequestException, tagged
 * with IGRequestManager.IGManagedResponse; beyond its base class it adds only a serialVersionUID.
 */
package com.dormezo.sn_managers.ig.responses;

import com.dormezo.sn_managers.base.exceptions.SMRequestException;
import com.dormezo.sn_managers.base.requests.SMRequest;
import com.dormezo.sn_managers.base.responses.SMBatchResponse;
import com.dormezo.sn_managers.ig.limitations.IGRequestManager;

import java.io.Serializable;

/**
 * General IG Batch response
 */
public class IGBatchResponse extends SMBatchResponse<Serializable, SMRequest<Serializable, ?>, SMRequestException> implements Serializable, IGRequestManager.IGManagedResponse {
    private static final long serialVersionUID = 1L;

}
