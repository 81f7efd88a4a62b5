/*
 * Reads ad settings from a JSON object held by its ConfigSection base. Each getter copies the json
 * reference under the instance lock and then reads one key with a built-in default. Keys come from
 * StringFog.decrypt, and getItems also pulls an array from the ConfigEntry given to the
 * constructor.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdConfig extends ConfigSection
{
	public final static String unusedKey = StringFog.decrypt("", "");
	public final static String expiryKey = StringFog.decrypt("", "");
	public final static String lastUpdateKey = StringFog.decrypt("", "");

	/**
	 * 2 * 60 * 1000 gives 120000 milliseconds, two minutes.
	 */
	public final int timeoutMs = 2 * 60 * 1000;
	public final String cookieKey = StringFog.decrypt("", "");
	public final String defaultValue = StringFog.decrypt("", "");

	public AdConfig(ConfigEntry config)
	{
		entry = config;
	}

	public final String getStringValue()
	{
		JSONObject json;
		// Only the reference read is locked; the JSON lookups that follow run outside the lock.
		synchronized(this)
		{
			json = this.json;
		}
		// A missing nested object and a missing key inside it both give defaultValue.
		JSONObject section = json.optJSONObject(StringFog.decrypt("", ""));
		if(section != null)
		{
			return section.optString(StringFog.decrypt("", ""), defaultValue);
		}
		return defaultValue;
	}

	public final long getLastUpdateTime()
	{
		JSONObject json;
		synchronized(this)
		{
			json = this.json;
		}
		return json.optLong(lastUpdateKey, 0);
	}

	public final long getExpiryTime()
	{
		JSONObject json;
		synchronized(this)
		{
			json = this.json;
		}
		return json.optLong(expiryKey, 0);
	}

	public final int getPort()
	{
		boolean isDebug = ((AppEnvironmentImpl) AppEnvironment.get()).debugEnabled;

		if(isDebug)
		{
			JSONObject json;
			synchronized(this)
			{
				json = this.json;
			}
			if(json.optBoolean(StringFog.decrypt("", ""), false))
			{
				// With debug enabled and that flag set, this getter returns getMaxBytes, which is
				// 1000000 when its key is absent.
				return getMaxBytes();
			}
		}

		// Reads from getRootJson rather than this.json, with 9850 as the default.
		return getRootJson().optInt(StringFog.decrypt("", ""), 9850);
	}

	public final int getRetryCount()
	{
		JSONObject json;
		synchronized(this)
		{
			json = this.json;
		}
		int value = json.optInt(StringFog.decrypt("", ""), 40);
		return value;
	}

	public final List getItems()
	{
		ConfigEntry source = this.entry;
		JSONObject sourceJson = source.json;
		String sourceKey = source.key;
		List list = new ArrayList<>();
		String tag = JsonLists.TAG;
		JSONArray array = sourceJson.optJSONArray(sourceKey);
		if(array != null)
		{
			list = JsonLists.toList(array);
		}
		JSONObject json;
		synchronized(this)
		{
			json = this.json;
		}
		String itemsKey = StringFog.decrypt("", "");
		List fallback = new ArrayList<>();
		JSONArray extra = json.optJSONArray(itemsKey);
		// Items from the entry's array come first, then those from this section's own array; a
		// missing array adds nothing.
		list.addAll(extra != null ? JsonLists.toList(extra) : fallback);
		return list;
	}

	public final int getMaxBytes()
	{
		JSONObject json;
		synchronized(this)
		{
			json = this.json;
		}
		int value = json.optInt(StringFog.decrypt("", ""), 1000000);
		return value;
	}
}
