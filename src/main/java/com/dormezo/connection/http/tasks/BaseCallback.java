/*
 * Routes one finished request to subclass code in two phases: processRequestINonUIThread runs on
 * the background thread and forwards only successful results. processRequest then runs on the UI
 * thread and picks processException or processResponseEntity.
 */
package com.dormezo.connection.http.tasks;

public abstract class BaseCallback<T> {
	
	
	// called on the background thread before processResponseEntity; does nothing by default
	public void processResponseEntityInNonUIThread(T responseEntity){
		
	}
	
	public final void processRequestINonUIThread(TaskRequestEntity<T> requestEntity){
		if (requestEntity.getException() == null){
			processResponseEntityInNonUIThread(requestEntity.getResponseEntity());
		}
	}
	
	
	
	
	/**
	 * A non-null exception takes priority, so processResponseEntity is skipped even if a response
	 * entity was also set.
	 */
	public final void  processRequest(TaskRequestEntity<T> requestEntity){
		if (requestEntity.getException() != null){
			processException(requestEntity.getException());
		} else {
			processResponseEntity(requestEntity.getResponseEntity());
		}
	}
	
	public abstract void processResponseEntity(T responseEntity);
	public abstract void processException(Exception exception);
	
	

}
