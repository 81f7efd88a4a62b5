/*
 * Represents one entry in the JSON config's per-API-level list: a string "api_level" and, under
 * "api_level_configs", the settings block for that level. Gson fills both fields, and the getters
 * return those fields unchanged.
 */
package com.dormezo.syncmeapp.config.file_descriptors;

import com.google.gson.annotations.SerializedName;

public class ConfigFileApiLevelTargetModel {
    @SerializedName("api_level")
    String mApiLevel;

    @SerializedName("api_level_configs")
    ConfigFileConfigurationsContentModel mConfigFileConfigurationsContentModel;

    public String getApiLevel() {
        return mApiLevel;
    }

    public ConfigFileConfigurationsContentModel getConfigFileConfigurationsContentModel() {
        return mConfigFileConfigurationsContentModel;
    }

    @Override
    public String toString() {
        // The nested settings model does not override toString, so this output shows only its
        // default Object form (class name and hash code), not the settings themselves.
        return "ConfigFileApiLevelTargetModel" +
                " [mApiLevel=" + mApiLevel +
                ", mConfigFileConfigurationsContentModel=" + mConfigFileConfigurationsContentModel +
                "]";
    }
}
