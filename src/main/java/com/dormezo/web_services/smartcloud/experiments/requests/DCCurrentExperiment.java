/*
 * Gson-mapped record of one experiment the client is in, holding its id, tag, variant id and
 * version.
 */
package com.dormezo.web_services.smartcloud.experiments.requests;

import com.google.gson.annotations.SerializedName;

public class DCCurrentExperiment {

    @SerializedName("id")
    public String mId;

    @SerializedName("tag")
    public String mTag;

    @SerializedName("variant_id")
    public int variantId;

    @SerializedName("version")
    public int version;
}
