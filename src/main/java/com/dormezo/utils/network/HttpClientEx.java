/*
 * Sends HTTP requests with Apache HttpClient and uses Gson to turn JSON responses into instances
 * of a class the caller gives. doRequest sends a GET, doPost sends its arguments as form-encoded
 * JSON, and doMultipartPost sends an access token plus the request's parts. Each call builds its
 * own client with the shared timeouts and shuts that client's connection manager down when done.
 * All three pass the response to processResponse, which parses only a 200 body through resolve and
 * otherwise returns null. Callers get null both for a failed status and for a logged
 * ClientProtocolException.
 */
package com.dormezo.utils.network;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dormezo.entities.request.IDCMultipartRequest;
import unnamed.Logger;
import com.dormezo.syncmeapp.config.storage.prefs.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Scanner;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpClientEx
{
	/**
	 * Both timeouts are 70 * 1000 = 70000 ms, i.e. 70 seconds: one limits opening the connection,
	 * the other limits each wait for response data.
	 */
	private static final int CONNECTION_TIMEOUT_MS = 70 * 1000;
	private static final int SO_TIMEOUT_MS = 70 * 1000;

	/**
	 * Returns the parsed body of a GET to the full URL in query. It returns null for a non-200
	 * status or for a ClientProtocolException, which is only logged; any other IOException reaches
	 * the caller.
	 */
	public static <R> R doRequest(String query, Class<R> r) throws IOException
	{
		R result = null;
		HttpParams httpParameters = new BasicHttpParams();
		// prepare the call to the server
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT_MS);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT_MS);
		// create the http client
		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpGet get = new HttpGet(query);
		try
		{
			HttpResponse res = client.execute(get);
			result = processResponse(res, r);
		}
		catch (ClientProtocolException e)
		{
			Logger.log(e);
		}
		finally
		{
			// Runs on success and on failure alike, so no connection outlives the call, and the
			// next request needs a new client.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	public static <R, T> R doPost(String query, Class<R> r, T arguments) throws IOException
	{
		R result = null;
		HttpParams httpParameters = new BasicHttpParams();
		// prepare the call to the server
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT_MS);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT_MS);
		// create the http client

		HttpClient client = new DefaultHttpClient(httpParameters);

		String version = "";
		try
		{
			// If the config throws, version stays the empty string and the agent ends in a space
			// after the name; a null version uses the name alone.
			version = AppConfig.getInstance().getAppVersion();
		}
		catch (Exception e)
		{
		}
		if (version != null)
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Acme Android " + version);
		else
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Acme Android");

		HttpPost po = new HttpPost(query);

		// The body is "params=" followed by the URL-encoded JSON. For example,
		// {"a":1} is sent as params=%7B%22a%22%3A1%7D.
		String jj = new Gson().toJson(arguments);
		String input = "params=" + URLEncoder.encode(jj, HTTP.UTF_8);
		// The entity and URLEncoder both use UTF-8, so the percent-escapes match the body's
		// declared charset.
		StringEntity se = new StringEntity(input, HTTP.UTF_8);
		input.replace("\\\\\"", "\\\"");
		// Declared as a form, so the encoded JSON arrives as the value of the params field.
		se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded"));
		se.setContentEncoding(new BasicHeader(HTTP.CONTENT_ENCODING, "utf-8"));
		po.setEntity(se);
		try
		{
			HttpResponse res = client.execute(po);
			result = processResponse(res, r);
		}
		catch (ClientProtocolException e)
		{
			Logger.log(e);
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	public static <R, T> R doMultipartPost(String query, Class<R> r, IDCMultipartRequest multipartRequest) throws IOException
	{
		R result = null;
		HttpParams httpParameters = new BasicHttpParams();
		// prepare the call to the server
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT_MS);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT_MS);
		// create the http client

		HttpClient client = new DefaultHttpClient(httpParameters);

		String version = "";
		try
		{
			version = AppConfig.getInstance().getAppVersion();
		}
		catch (Exception e)
		{
		}
		if (version != null)
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Acme Android " + version);
		else
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Acme Android");

		HttpPost po = new HttpPost(query);

		MultipartEntity mpEntity = new MultipartEntity();

		// The access token from the app config always goes in first, ahead of the caller's parts,
		// which follow in the order getParts() returns them.
		mpEntity.addPart("ACCESS_TOKEN", new StringBody(AppConfig.getInstance().getAccessToken()));

		for (IDCMultipartRequest.MultiPart<?> multiPart : multipartRequest.getParts())
		{
			mpEntity.addPart(multiPart.getKey(), multiPart.getValue());
		}
		po.setEntity(mpEntity);

		try
		{
			HttpResponse res = client.execute(po);
			result = processResponse(res, r);
		}
		catch (ClientProtocolException e)
		{
			Logger.log(e);
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	private static <R> R processResponse(HttpResponse res, Class<R> r) throws IOException
	{
		Logger.log("processing the acme response");
		R result = null;
		// Only status 200 is parsed; any other code, such as 404 or 500, returns null without
		// reading the body.
		switch (res.getStatusLine().getStatusCode())
		{
		case HttpStatus.SC_OK:
			InputStream in = res.getEntity().getContent();
			result = resolve(in, r);
			break;

		default:
			break;
		}
		return result;
	}

	private static <R> R resolve(InputStream in, Class<R> r)
	{
		Scanner s = new Scanner(in);
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one string; an empty body makes next() throw NoSuchElementException.
		s = s.useDelimiter("\\A");
		String jsonAsString = s.next();
		Logger.log("Jason response for " + jsonAsString);
		R result = null;
		try
		{
			result = new Gson().fromJson(jsonAsString, r);
		}
		catch (JsonSyntaxException e)
		{
			// Malformed JSON becomes an unchecked exception, which the ClientProtocolException
			// handlers do not catch, so it reaches the caller of any of the three request methods.
			throw new RuntimeException(e);
		}
		finally
		{
			// Closing the scanner also closes the response stream it wraps.
			s.close();
		}
		return result;
	}

}
