/*
 * Gson payload describing a user's device: contacts, friends per network, networks, operating
 * system, device identifiers, location country, possible countries and an extra network list. It
 * has setters but no getters, so apart from the two public fields its data is read only through
 * Gson.
 */
package com.dormezo.general.objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dormezo.entities.DeviceType;
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCGetFriendsResponse;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class UserObject {

    @SerializedName("CONTACTS")
    private List<ContactObject> mContacts;
    /**
     * Public as well as settable, so code can assign this list directly without calling
     * setFriends.
     */
    @SerializedName("FRIENDS")
    public List<DCGetFriendsResponse.DCFriendsForNetwork> mFriends;
    @SerializedName("NETWORKS")
    private List<NetworkObject> mNetworks;
    @SerializedName("OPERATION_SYSTEM")
    private String mOperatingSystem;
    @SerializedName("DEVICE_UDID")
    private String mDeviceUdid;
    @SerializedName("DEVICE_TYPE")
    private DeviceType mDeviceType;
    @SerializedName("LOCATION_COUNTRY")
    private String mLocationCountry;
    /**
     * Uses a lowercase key, unlike the uppercase keys above, has no setter, may be null, and is
     * assigned directly because it is public.
     */
    @SerializedName("other_contacts")
    @Nullable
    public List<NetworkObject> specialNetworks;
    @SerializedName("google_ads_id")
    private String mGoogleAdsId;
    @SerializedName("android_id")
    private String mAndroidId;
    /**
     * Private with no setter, so only reflection, such as Gson deserialization, can fill this
     * list.
     */
    @SerializedName("possible_countries")
    private List<CountryObject> mPossibleCountries;

    public UserObject() { }

    public void setAndroidId(String androidId) {
        this.mAndroidId = androidId;
    }

    public void setContacts(List<ContactObject> contacts) {
        this.mContacts = contacts;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.mDeviceType = deviceType;
    }

    public void setDeviceUdid(String deviceUdid) {
        this.mDeviceUdid = deviceUdid;
    }

    public void setFriends(List<DCGetFriendsResponse.DCFriendsForNetwork> friends) {
        this.mFriends = friends;
    }

    public void setGoogleAdsId(String googleAdsId) {
        this.mGoogleAdsId = googleAdsId;
    }

    public void setLocationCountry(String locationCountry) {
        this.mLocationCountry = locationCountry;
    }

    public void setNetworks(List<NetworkObject> networks) {
        this.mNetworks = networks;
    }

    /**
     * Marked NonNull, unlike the other setters, so a null operating system is not expected here.
     */
    public void setOperatingSystem(@NonNull String operatingSystem) {
        this.mOperatingSystem = operatingSystem;
    }

}
