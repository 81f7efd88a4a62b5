/*
 * Holds a website address and its type. Equality ignores the scheme, letter case and surrounding
 * whitespace of the address, and never compares the type. hashCode applies the same cleaning so
 * that equal websites hash alike.
 */
package com.dormezo.sync.sync_model;

import com.google.gson.annotations.SerializedName;
import com.dormezo.utils.types.WebsiteTypeUtils;

import java.io.Serializable;

public class Website implements Serializable {

	private static final long serialVersionUID = -1495180033380751167L;

	@SerializedName(value = "address")
	private String mAddress;

	@SerializedName(value = "type")
	private WebsiteTypeUtils.WebsiteType mType;

	public Website(String address, WebsiteTypeUtils.WebsiteType type) {
		setAddress(address);
		setWebsiteType(type);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Website)) return false;

		Website otherSite = (Website) o;
		String addressCleaned = this.mAddress != null ? this.mAddress.replace("http://", "").replace("https://", "").trim() : null;
		String otherAddressCleaned = otherSite.getAddress() != null ? otherSite.getAddress().replace("http://", "").replace("https://", "").trim() : null;

		// Two null addresses count as equal; one null and one non-null address do not.
		if (addressCleaned != null && otherAddressCleaned != null) return addressCleaned.equalsIgnoreCase(otherAddressCleaned);
		else return addressCleaned == null && otherAddressCleaned == null;
	}

	public String getAddress() {
		return mAddress;
	}

	public WebsiteTypeUtils.WebsiteType getType() {
		return mType;
	}

	@Override
	public int hashCode() {
		// Lowercasing each character after uppercasing keeps the hash consistent with
		// equalsIgnoreCase. For example, "ab" gives 31*97+98 = 3105, as does "AB". A null address
		// hashes to 0.
		if (mAddress != null) {
			String addressCleaned = mAddress.replace("http://", "").replace("https://", "").trim();
			int hash = 0;
			for (int i = 0; i < addressCleaned.length(); i++) {
				hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(addressCleaned.charAt(i)));
			}
			return hash;
		} else {
			return 0;
		}
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public void setWebsiteType(WebsiteTypeUtils.WebsiteType type) {
		mType = type;
	}
}
