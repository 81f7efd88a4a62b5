/*
 * Receives an AsyncCallResult when an asynchronous call finishes, with an int sender.
 */
package com.dormezo.birthdays.infrastructure.general;

public interface ICallback<T> {
	public void onAsyncFinished(AsyncCallResult<T> result, int sender);
}
