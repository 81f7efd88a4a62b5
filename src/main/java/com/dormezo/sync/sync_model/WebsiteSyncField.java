/*
 * Sync field that wraps one Website and reports the WEBSITE type. It counts as empty when the
 * website or its address is null or blank. isBetterThan always returns false, so no website value
 * ranks above another. isEquals delegates to Website.equals, so the scheme, letter case and outer
 * whitespace are ignored and the type is not compared.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class WebsiteSyncField extends SyncField {

	private static final long serialVersionUID = -6476746411964207463L;

	@SerializedName(value = "website")
	private Website mWebsite;

	public WebsiteSyncField(
			boolean isAllowedToBeSavedInDevice,
			DataSource dataSource,
			Website website) {
		super(isAllowedToBeSavedInDevice, dataSource);
		mWebsite = website;
	}

	public WebsiteSyncField() {
	}

	@NonNull
	@Override
	public SyncFieldType getType() {
		return SyncFieldType.WEBSITE;
	}

	public Website getWebsite() {
		return mWebsite;
	}

	@Override
	public boolean isBetterThan(SyncField other) {
		return false;
	}

	@Override
	public boolean isDataEmpty() {
		Website website = mWebsite;
		// isBlank treats whitespace-only text, such as "  ", as empty too.
		return website == null
				|| website.getAddress() == null
				|| website.getAddress().isBlank();
	}

	@Override
	public boolean isEquals(SyncField other) {
		if (!(other instanceof WebsiteSyncField)) return false;

		WebsiteSyncField otherWebsiteSyncField = (WebsiteSyncField) other;

		Website site = mWebsite;
		Website otherWebsite = otherWebsiteSyncField.getWebsite();

		// Two fields that both hold a null website are equal; a null website never equals a
		// non-null one.
		return site != null ? site.equals(otherWebsite) : otherWebsite == null;
	}

	@NotNull
	@Override
	public String toString() {
		return "WebsiteSyncField" +
				"{mWebsite=" + mWebsite +
				'}';
	}
}
