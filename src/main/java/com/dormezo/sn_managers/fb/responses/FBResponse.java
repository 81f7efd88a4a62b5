package com.dormezo.sn_managers.fb.responses;

import com.dormezo.sn_managers.base.responses.SMResponse;
import com.dormezo.sn_managers.fb.exceptions.FBRequestException;
import com.dormezo.sn_managers.fb.requests.FBRequest;

import java.io.Serializable;

/**
 * Base for Facebook responses. It fixes the request and data types and uses FBRequestException for
 * errors.
 */
public abstract class FBResponse<T extends Serializable,R extends FBRequest<?,?>> extends SMResponse<T,R,FBRequestException> {
	
	public FBResponse(R request, T data){
		super(request, data);
	}
}
