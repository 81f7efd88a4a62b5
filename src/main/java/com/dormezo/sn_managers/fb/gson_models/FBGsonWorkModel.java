package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class FBGsonWorkModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Holds the position. */
    @SerializedName("position")
    public FBGsonIdNameModel mPosition;

    /** Holds the employer. */
    @SerializedName("employer")
    public FBGsonIdNameModel mEmployer;

    /** Holds the start_date. */
    @SerializedName("start_date")
    public String mStartDate;

    /**
     * Gson can build instances through this no-arg constructor. Any of "position", "employer" or
     * "start_date" left out of the response stays null.
     */
    public FBGsonWorkModel() {
    }

    /** Gets the employer.
     *
     * @return the employer */
    public FBGsonIdNameModel getEmployer() {
        return mEmployer;
    }

    /** Gets the position.
     *
     * @return the position */
    public FBGsonIdNameModel getPosition() {
        return mPosition;
    }

    /** Gets the start date.
     *
     * @return the start date */
    public String getStartDate() {
        // Raw "start_date" text as received; no date parsing happens in this model.
        return mStartDate;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonWorkModel [mPosition=" + mPosition + ", mEmployer=" + mEmployer + ", mStartDate=" + mStartDate + "]";
    }
}
