/*
 * Base for LinkedIn responses. It fixes the SMResponse error type to LNRequestException and passes
 * the request and parsed model to the superclass.
 */
package com.dormezo.sn_managers.ln.responses;

import com.dormezo.sn_managers.base.responses.SMResponse;
import com.dormezo.sn_managers.ln.exceptions.LNRequestException;
import com.dormezo.sn_managers.ln.requests.LNRequest;

import java.io.Serializable;

public class LNResponse<T extends Serializable, R extends LNRequest<?, ?>> extends SMResponse<T, R, LNRequestException> {

	public LNResponse(R removeRequestInstance, T tGsonModel) {
		super(removeRequestInstance, tGsonModel);
	}
}
