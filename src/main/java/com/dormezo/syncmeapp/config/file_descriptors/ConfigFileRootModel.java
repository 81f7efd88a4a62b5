/*
 * Is the top of the JSON config tree: a numeric "file_version" and a "configs" list of market
 * entries, each leading down to per-API-level settings blocks. Gson fills the fields, and toString
 * prints the nested lists through each element's toString.
 */
package com.dormezo.syncmeapp.config.file_descriptors;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigFileRootModel {

    @SerializedName("file_version")
    Long mFileVersion;

    @SerializedName("configs")
    ArrayList<ConfigFileAppMarketTargetModel> mConfigs;

    /**
     * The version is a boxed Long, so it is null when the key is missing, and unboxing it then
     * throws.
     */
    public Long getFileVersion() {
        return mFileVersion;
    }

    public ArrayList<ConfigFileAppMarketTargetModel> getConfigs() {
        return mConfigs;
    }

    @Override
    public String toString() {
        return "ConfigFileRootModel [" +
                "mFileVersion=" + mFileVersion +
                ", mConfigs=" + mConfigs +
                "]";
    }
}
