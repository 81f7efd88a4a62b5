/*
 * Represents one entry in the root config's "configs" list: an "app_market_version" string and,
 * under "app_configs", a list of per-API-level entries, each of which carries its own settings
 * block.
 */
package com.dormezo.syncmeapp.config.file_descriptors;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigFileAppMarketTargetModel {
    @SerializedName("app_market_version")
    String mAppMarketVersion;

    @SerializedName("app_configs")
    ArrayList<ConfigFileApiLevelTargetModel> mAppConfigs;

    public String getAppMarketVersion() {
        return mAppMarketVersion;
    }

    /**
     * Returns the list field itself rather than a copy, so changes made by a caller are visible
     * here; it is null when the JSON has no "app_configs" key.
     */
    public ArrayList<ConfigFileApiLevelTargetModel> getAppConfigs() {
        return mAppConfigs;
    }

    @Override
    public String toString() {
        return "ConfigFileConfigModel [" +
                "mAppMarketVersion=" + mAppMarketVersion +
                ", mAppConfigs=" + mAppConfigs +
                "]";
    }
}
