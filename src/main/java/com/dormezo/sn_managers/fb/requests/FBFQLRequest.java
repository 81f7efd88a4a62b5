/*
 * Describes one FQL query in a batch: its query text, its Gson model class, and how a parsed model
 * becomes a response.
 */
package com.dormezo.sn_managers.fb.requests;

import com.dormezo.sn_managers.fb.responses.FBResponse;

import java.io.Serializable;

/**
 * facebook FQL single request interface
 */
public interface FBFQLRequest<T extends FBResponse, M extends Serializable> {

	public T createResponseClassInstanceExposed(M gsonModelClassInstance);
	public String getFQLQueryExposed();
	public Class<M> getGsonModelClassExposed();

}
