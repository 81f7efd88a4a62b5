/*
 * Gson-mapped, Java-serializable contact record holding name parts, phone and email lists, two
 * timestamps kept as strings, and a list of NetworkObject entries. Fields are filled one by one
 * through setters, and only the network list can be read back through a getter.
 */
package com.dormezo.general.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class ContactObject implements Serializable {

    /**
     * Kept fixed so serialized forms stay readable while it is unchanged; the List fields must
     * hold serializable list implementations at runtime, or Java serialization of an instance
     * throws.
     */
    private static final long serialVersionUID = -6224493160890805598L;
    @SerializedName("FIRST_NAME")
    private String mFirstName;
    @SerializedName("MIDDLE_NAME")
    private String mMiddleName;
    @SerializedName("LAST_NAME")
    private String mLastName;
    @SerializedName("PHONES")
    private List<String> mPhones;
    @SerializedName("EMAILS")
    private List<String> mEmails;
    @SerializedName("CONTACT_CREATION_TIMESTAMP")
    private String mContactCreationTimestamp;
    @SerializedName("NAME_UPDATE_TIMESTAMP")
    private String mNameUpdateTimestamp;
    @SerializedName("NETWORKS")
    private List<NetworkObject> mNetworks;

    public ContactObject() { }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.mMiddleName = middleName;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public void setPhones(List<String> phones) {
        this.mPhones = phones;
    }

    public void setEmails(List<String> emails) {
        this.mEmails = emails;
    }

    public void setContactCreationTimestamp(String contactCreationTimestamp) {
        this.mContactCreationTimestamp = contactCreationTimestamp;
    }

    public void setNameUpdateTimestamp(String nameUpdateTimestamp) {
        this.mNameUpdateTimestamp = nameUpdateTimestamp;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here and
     * in what Gson writes.
     */
    public void setNetworks(List<NetworkObject> network) {
        this.mNetworks = network;
    }

    public List<NetworkObject> getNetworks() {
        return mNetworks;
    }

}
