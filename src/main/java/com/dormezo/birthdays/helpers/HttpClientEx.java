/*
 * Sends HTTP GET and form POST requests with the Apache client and turns a 200 response body into
 * an object with Gson. One shared instance holds a Gson with custom deserializers for the greeting
 * card and emoticon response types, plus the SDK context, which the POST path uses to read the app
 * version for the User-Agent. Each call builds its own client with 70-second timeouts and shuts
 * its connection manager down afterwards. Non-200 statuses and protocol errors give null, while
 * other IO exceptions are rethrown unchecked through SneakyThrows.
 */
package com.dormezo.birthdays.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dormezo.birthdays.BirthdaysSDK;
import com.dormezo.birthdays.config.BirthdaysConfigManager;
import com.dormezo.birthdays.dc.response.DCEmoticonResponse;
import com.dormezo.birthdays.dc.response.DCGreetingCardResponse;
import com.dormezo.birthdays.guice.deserializers.EmoticonDeserializer;
import com.dormezo.birthdays.guice.deserializers.GreetingCardDeserializer;
import unnamed.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientEx {
	
	/**
	 * Created when the class is first loaded, so the SDK context is read once at that moment; a
	 * context set later is never picked up.
	 */
	public static final HttpClientEx INSTANCE=new HttpClientEx();

	private final Gson mGson;
	private final Context mContext;

	private HttpClientEx(){
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Responses of these two types go through the custom deserializers; any other class is
		// mapped by Gson's default reflection.
		gsonBuilder.registerTypeAdapter(DCGreetingCardResponse.class, new GreetingCardDeserializer());
		gsonBuilder.registerTypeAdapter(DCEmoticonResponse.class, new EmoticonDeserializer());

		mGson = gsonBuilder.create();
		mContext=BirthdaysSDK.INSTANCE.getContext();
	}


    /**
     * GETs the url and maps a 200 body to cls. Only ClientProtocolException is caught and logged
     * (returning null); other IOExceptions escape unchecked.
     */
    @SneakyThrows
    public <R> R doRequest(String url, Class<R> cls) {

        BasicHttpParams basicHttpParams = new BasicHttpParams();

        // 70000 ms, or 70 seconds, for establishing the connection and again for waiting between
        // data packets.
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 70000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 70000);

        HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
        HttpGet httpRequest = new HttpGet(url);


        R result = null;
        HttpResponse httpResponse = null;

        try {
            httpResponse = httpClient.execute(httpRequest);
            result = processResponse(httpResponse, cls);
        } catch (ClientProtocolException e) {
            Logger.log(e);
        } finally {
            // Runs after processResponse has already read the body, and also on exceptions, so the
            // per-call client never outlives the request.
            httpClient.getConnectionManager().shutdown();
        }


        return result;
    }

    @SneakyThrows
    public <R> R doPost(String url, Class<R> cls, List<NameValuePair> nameValuePairs) {


        BasicHttpParams basicHttpParams = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 70000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 70000);


        HttpClient httpClient = new DefaultHttpClient(basicHttpParams);

        // Stays empty if the package lookup fails, so the User-Agent then ends with a trailing
        // space after the server agent.
        String version = "";

        try {
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(e);
        }

        // The User-Agent is the configured server agent, a space, then the app version name, e.g.
        // "Agent 1.0".
        httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, BirthdaysConfigManager.INSTANCE.getServerAgent() + " " + version);


        HttpPost httpPost = new HttpPost(url);
        // With null pairs, the POST is sent with no body.
        if (nameValuePairs != null) {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        }

        HttpResponse httpResponse = null;

        R result = null;
        try {
            httpResponse = httpClient.execute(httpPost);
            result = processResponse(httpResponse, cls);

        } catch (ClientProtocolException e) {
            Logger.log(e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }


        return result;

    }

    /**
     * Only status 200 is parsed. Any other status discards the body and returns null.
     */
    private <R> R processResponse(HttpResponse httpResponse, Class<R> cls) throws IOException {


        Logger.log("processing the dormezo response");
        // Only a 200 status is parsed; any other status returns null.
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            // A 200 response is assumed to carry an entity; its content stream is read to the end
            // by resolve.
            return resolve(httpResponse.getEntity().getContent(), cls);

        } else {
            if (httpResponse.getEntity() != null) {
                // Consumes the unread body of a non-200 response before returning null, and only
                // when an entity exists.
                httpResponse.getEntity().consumeContent();
            }
            return null;
        }

    }

    /**
     * Reads the whole stream with the default charset and hands the text to Gson. An empty stream
     * makes next() throw NoSuchElementException, which propagates to the caller.
     */
    private <R> R resolve(InputStream in, Class<R> cls) {
        Scanner s = new Scanner(in);
        // "\\A" makes the scanner read the whole stream as a single token
        String jstring = s.useDelimiter("\\A").next();
        // Closing the Scanner also closes the underlying response stream.
        s.close();
        Logger.log("Jason response for " + jstring);
        return mGson.fromJson(jstring, cls);
    }


}
