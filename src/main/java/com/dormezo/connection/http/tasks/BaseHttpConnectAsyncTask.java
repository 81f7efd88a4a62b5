/*
 * Runs one HTTP request off the UI thread and reports the outcome to a BaseCallback in two steps.
 * doInBackground calls GenericHttpConnector.doRequest with the url, paramName, the first execute
 * argument and the resolver, and wraps either the result or the thrown exception in a
 * TaskRequestEntity. It then runs the callback's background hook, and onPostExecute passes that
 * same entity to the callback's UI-thread handler.
 */
package com.dormezo.connection.http.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dormezo.connection.http.GenericHttpConnector;
import com.dormezo.connection.http.GsonResponseEntityResolver;

public class BaseHttpConnectAsyncTask<T,R> extends AsyncTask<T, Object, TaskRequestEntity<R>>{
	private final GenericHttpConnector<T,R> connector;
	private final BaseCallback<R> callback;
	private final String url;
	private final String paramName;
	private GsonResponseEntityResolver<R> mResolver;
	

	
	
	/**
	 * The context argument is not stored, and each task creates its own connector.
	 */
	public BaseHttpConnectAsyncTask(Context context,final String url,final String paramName, BaseCallback<R> callback,GsonResponseEntityResolver<R> resolver) {
		this.callback = callback;
		this.paramName = paramName;
		this.mResolver = resolver;
		this.connector = new GenericHttpConnector<T,R>();
		this.url = url;
	}

	@Override
	protected TaskRequestEntity<R> doInBackground(T... params) {
		TaskRequestEntity<R> result;
		try {
			// Only params[0] is sent and any further arguments are ignored; calling execute with
			// no arguments throws here, and the catch turns that into a failed entity.
			result = new TaskRequestEntity<R>(connector.doRequest(url, paramName, params[0],mResolver));
		} catch (Exception e) {
			result = new TaskRequestEntity<R>(e);
			Log.e(BaseHttpConnectAsyncTask.class.getSimpleName() ,e.getMessage(),e);
		}
		
		// Errors thrown by the callback's background hook are logged and swallowed, so the result
		// still reaches onPostExecute.
		try {
			callback.processRequestINonUIThread(result);
		} catch (Exception e) {
			Log.e(callback.getClass().getSimpleName() ,e.getMessage(),e);
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(TaskRequestEntity<R> result) {
		// Callback errors are caught and logged so that super.onPostExecute still runs.
		try {
			callback.processRequest(result);
		} catch (Exception e) {
			Log.e(callback.getClass().getSimpleName() ,e.getMessage(),e);
		}
        super.onPostExecute(result);
    }
	

	

	
}
