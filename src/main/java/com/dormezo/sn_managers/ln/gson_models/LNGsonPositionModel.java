package com.dormezo.sn_managers.ln.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of a person's positions: the job title and the company.
 */
public class LNGsonPositionModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    String mTitle;

    @SerializedName("company")
    Company mCompany;

    public String getTitle() {
        return mTitle;
    }

    public Company getCompany() {
        return mCompany;
    }

    @NonNull
    @Override
    public String toString() {
        return "LNGsonPositionModel [mTitle=" + mTitle + ", mCompany=" + (mCompany == null ? null : mCompany.mName) + "]";
    }

    public static class Company implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("name")
        String mName;

        public String getName() {
            return mName;
        }
    }
}
