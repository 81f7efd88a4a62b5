package com.dormezo.sn_managers.ln.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The connections request's answer: the total count and the connections under "values".
 */
public class LNGsonGetFriendsModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("_total")
    int mTotal;

    @SerializedName("values")
    ArrayList<LNGsonUserModel> mValues;

    @NonNull
    @Override
    public String toString() {
        return "LNGsonGetFriendsModel [mTotal=" + mTotal + ", mValues=" + mValues + "]";
    }
}
