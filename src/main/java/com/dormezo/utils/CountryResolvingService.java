/*
 * Resolves the device's country in two chained HTTP steps, and separately loads a table of phone
 * country codes from a bundled XML resource. doGetCountry stores the listener and fetches the
 * public IP as a GetIPResponse. IpCallback then builds a geolocation request from that IP, and
 * CountryCodeCallback hands the String result to the listener; a failure in either step calls
 * onFailure. getCountries fills mCountries on its first call by running the shared SAX reader with
 * CodeCountryHandler, which writes entries straight into the map as it parses. The listener is a
 * single field, so a second doGetCountry before the first finishes sends both results to the newer
 * listener.
 */
package com.dormezo.utils;

import android.content.Context;
import android.util.Log;

import com.dormezo.connection.http.GsonResponseEntityResolver;
import com.dormezo.connection.http.tasks.BaseCallback;
import com.dormezo.connection.http.tasks.BaseHttpConnectAsyncTask;
import com.dormezo.entities.response.GetIPResponse;
import com.dormezo.listeners.CountryResultListener;
import unnamed.Logger;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.DormeZoApplication;
import com.dormezo.utils.PhoneNumberService.CountryCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class CountryResolvingService {

	/**
	 * Created eagerly, so the constructor calls DormeZoApplication.getContext() when the class
	 * first loads, and the application context must exist by then.
	 */
	public static final CountryResolvingService INSTANCE = new CountryResolvingService();

	/**
	 * Keyed by the text of each key element; each value is built from the string elements that
	 * follow that key.
	 */
	private final HashMap<String, CountryCode> mCountries = new HashMap<String, PhoneNumberService.CountryCode>();

	/**
	 * Stays null if parser creation fails in the constructor; resolvePhoneCountryCode then throws,
	 * and getCountries catches and logs that.
	 */
	private XMLReader mXmlReader;
	private final Context mContext;
	private CountryResultListener mListener;

	private CountryResolvingService() {
		mContext = DormeZoApplication.getContext();

        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(false);
        // With namespace awareness on, the reader passes localName to the handler, and
        // CodeCountryHandler matches elements only on localName.
        spf.setNamespaceAware(true);
        SAXParser sp;
        try {
            sp = spf.newSAXParser();
            mXmlReader = sp.getXMLReader();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

	public void doGetCountry(CountryResultListener listener) {
		this.mListener = listener;

		String ip = "http://jsonip.com";

		GsonResponseEntityResolver<GetIPResponse> ipEntityResolver = new GsonResponseEntityResolver<GetIPResponse>(
		        GetIPResponse.class);

		IpCallback ipCallback = new IpCallback();
		BaseHttpConnectAsyncTask<Object, GetIPResponse> neaIpTask = new BaseHttpConnectAsyncTask<Object, GetIPResponse>(
		        mContext, ip, null, ipCallback, ipEntityResolver);

		// Runs asynchronously; the parsed response arrives in IpCallback, which starts the second
		// request.
		neaIpTask.execute(new Object());
	}

	private void resolvePhoneCountryCode() throws IOException, SAXException {
		CodeCountryHandler coutryCodeHandler = new CodeCountryHandler();
		mXmlReader.setContentHandler(coutryCodeHandler);
		InputStream in = mContext.getResources().openRawResource(R.raw.country_codes);
		try {
			InputSource is = new InputSource(in);
			mXmlReader.parse(is);
		} finally {
			// The raw resource stream is closed even when parsing throws.
			in.close();
		}
	}

	public HashMap<String, CountryCode> getCountries() {
		// Fills the map only while it is empty. If a parse fails partway, the entries already put
		// remain, so later calls return the partial map without retrying.
		if (mCountries.isEmpty()) {
			try {
				resolvePhoneCountryCode();
			} catch (Exception e) {
				// The failure is only logged; the caller still gets the map, empty or partial.
				Log.e("Cant fill countries", e.getMessage(), e);
			}
		}
		return mCountries;
	}

	/**
	 * Second step of doGetCountry: receives the country text from the geolocation request.
	 */
	private class CountryCodeCallback extends BaseCallback<String> {

		@Override
		public void processResponseEntity(String responseEntity) {
			try {
				// If onCountryResolved itself throws, the same listener then also receives
				// onFailure.
				mListener.onCountryResolved(responseEntity);

				Logger.debug("Country is: %s", responseEntity);
			} catch (Exception e) {
				Logger.error(e.getMessage());
				mListener.onFailure();
			}
		}

		@Override
		public void processException(Exception ex) {
			Logger.error(ex.getMessage());
			mListener.onFailure();
		}
	}

	class IpCallback extends BaseCallback<GetIPResponse> {

		@Override
		public void processException(Exception ex) {
			mListener.onFailure();
		}

		@Override
		public void processResponseEntity(GetIPResponse responseEntity) {
			// Inserts the IP from the first response into the query of the second request.
			String uri = String.format("http://geoip3.maxmind.com/a?l=YOUR_LICENSE_KEY&i=%s", responseEntity.getIp());
			BaseCallback<String> countryCodeCallback = new CountryCodeCallback();
			GsonResponseEntityResolver<String> ipEntityResolver = new GsonResponseEntityResolver<String>(String.class);
			BaseHttpConnectAsyncTask<Object, String> neaIpTask = new BaseHttpConnectAsyncTask<Object, String>(
			        mContext, uri, null, countryCodeCallback, ipEntityResolver);
			neaIpTask.execute(new Object());
		}

	}

	/**
	 * Builds CountryCode entries from key/string sequences. Example: key "K" followed by strings
	 * "a", "b", "c" sets currentCoutryCode to K, puts a CountryCode with interPrefix a, then sets
	 * interCode b and localCode c, and finally clears the code.
	 */
	private class CodeCountryHandler extends DefaultHandler {

		private static final String ELEMENT_KEY = "key";
		private static final String ELEMENT_STRING = "string";

		private String lastElementVizit;
		private String currentCoutryCode;
		private int elementCount = 0;

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			String elementValue = new String(ch, start, length);
			if (ELEMENT_KEY.equals(lastElementVizit)) {
				currentCoutryCode = elementValue;
				// Each new key restarts the count, so the next string element creates the entry.
				elementCount = 0;
			} else if (currentCoutryCode != null && ELEMENT_STRING.equals(lastElementVizit)) {
				switch (elementCount) {
					case 0: {
						CountryCode cc = new CountryCode();
						cc.interPrefix = elementValue;
						mCountries.put(currentCoutryCode, cc);
						break;
					}
					case 1: {
						// Relies on case 0 having put the entry for this key.
						mCountries.get(currentCoutryCode).interCode = elementValue;
						break;
					}
					case 2: {
						mCountries.get(currentCoutryCode).localCode = elementValue;
						// Clearing the code makes any further string elements ignored until the
						// next key.
						currentCoutryCode = null;
						break;
					}
					default:
						break;
				}

				elementCount++;

			}

			super.characters(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String name) throws SAXException {
			// Clears the marker when the element closes, so whitespace text between elements is
			// not read as a key or value.
			if (localName.equals(lastElementVizit)) {
				lastElementVizit = null;
			}
			super.endElement(uri, localName, name);
		}

		@Override
		public void startElement(String uri, String localName, String name, Attributes attributes)
		        throws SAXException {
			// Other elements leave the marker unchanged.
			if (ELEMENT_KEY.equals(localName)) {
				lastElementVizit = localName;
			} else if (ELEMENT_STRING.equals(localName)) {
				lastElementVizit = localName;
			}
			super.startElement(uri, localName, name, attributes);
		}
	}

}
