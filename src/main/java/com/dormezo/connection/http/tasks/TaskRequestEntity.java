/*
 * Carries the outcome of one task, either a response entity or the exception raised instead. Which
 * one is set depends on the constructor used, and callbacks treat any non-null exception as a
 * failure.
 */
package com.dormezo.connection.http.tasks;

public class TaskRequestEntity<T> {
	private T responseEntity;
	private Exception exception;

	public T getResponseEntity() {
		return responseEntity;
	}

	public void setResponseEntity(T responseEntity) {
		this.responseEntity = responseEntity;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public TaskRequestEntity(T responseEntity) {
		this.responseEntity = responseEntity;
	}
	
	public TaskRequestEntity(Exception exception) {
		this.exception = exception;
	}

}
