package com.dormezo.ui.rows;

import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One value of a field that a card can hold several times (a phone, an email, an address...):
 * the value, its type name (home, work, main...), an optional custom label, and whether it is the
 * primary one.
 */
public class MultiValueProperty<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("Value")
    private T value;

    @SerializedName("IsPrimary")
    private boolean primary;

    @SerializedName("Type")
    private String type;

    @SerializedName("Label")
    private String label;

    public MultiValueProperty() {
    }

    public MultiValueProperty(T value, boolean primary, String type) {
        this.value = value;
        this.primary = primary;
        this.type = type;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return "MultiValueProperty{" + value + ", type=" + type + ", label=" + label + ", primary=" + primary + "}";
    }

    /** A social network account on the card: the user's id there and the network's type string. */
    public static class SocialNetworkObject implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("UID")
        private String uid;

        @SerializedName("Type")
        private String type;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /** The same as getUid. */
        public String getId() {
            return uid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNetworkTypeStr() {
            return type;
        }

        public void setNetworkTypeStr(String networkTypeStr) {
            this.type = networkTypeStr;
        }

        @Nullable
        public SocialNetworkType getNetworkType() {
            return SocialNetworkType.getNetworkTypeFromNetworkTypeStr(type);
        }
    }
}
