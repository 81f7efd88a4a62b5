/*
 * Holds one device entry parsed by Gson, mapping the JSON keys hardware and os onto two strings
 * that stay null when a key is absent; the getters return them unchanged.
 */
package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class FBGsonDeviceModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("hardware")
    String mHardware;

    @SerializedName("os")
    String mOS;

    /**
     * Exposes the fixed stream version 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonDeviceModel [mOS=" + mOS + ", mHardware=" + mHardware + "]";
    }

    public String getHardware() {
        return mHardware;
    }

    public String getOS() {
        return mOS;
    }
}
