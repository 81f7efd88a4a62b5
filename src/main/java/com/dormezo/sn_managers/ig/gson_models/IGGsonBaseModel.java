package com.dormezo.sn_managers.ig.gson_models;

import com.google.gson.annotations.SerializedName;
import com.dormezo.sn_managers.ig.exceptions.IGErrorCode;

import java.io.Serializable;

public class IGGsonBaseModel implements Serializable {

    private static final long serialVersionUID = -208784743795124388L;
    @SerializedName("meta")
    private Meta mMeta;
    @SerializedName("pagination")
    private Pagination mPaginaton;

    /**
     * The code, error text and error type all come from the "meta" object.
     */
    public int getCode() {
        return Meta.getCode2(mMeta);
    }

    public String getErrorMessage() {
        return Meta.getErrorMessage2(mMeta);
    }

    public String getErrorType() {
        return Meta.getErrorType2(mMeta);
    }

    /**
     * The cursor and next URL come from the "pagination" object.
     */
    public String getNextCursor() {
        return Pagination.getNextCursor2(mPaginaton);
    }

    public String getNextUrl() {
        return Pagination.getNextUrl2(mPaginaton);
    }

    /**
     * Success means meta code 200. The int code is widened to long before the comparison.
     */
    public boolean isSuccess() {
        return Meta.getCode2(mMeta) == IGErrorCode.SUCCESS.getStatus();
    }

    public static class Meta {
        @SerializedName("code")
        private int mCode;

        @SerializedName("error_type")
        private String mErrorType;

        @SerializedName("error_message")
        private String mErrorMessage;

        public static int getCode2(Meta igGsonBaseModel) {
            return igGsonBaseModel.mCode;
        }

        public static String getErrorMessage2(Meta igGsonBaseModel) {
            return igGsonBaseModel.mErrorMessage;
        }

        public static String getErrorType2(Meta igGsonBaseModel) {
            return igGsonBaseModel.mErrorType;
        }
    }

    public static class Pagination {
        @SerializedName("next_cursor")
        private String mNextCursor;

        @SerializedName("next_url")
        private String mNextUrl;

        /**
         * Gson fills this by reflection, so the private constructor does not block parsing.
         */
        private Pagination() {
        }

        public static String getNextCursor2(Pagination igGsonBaseModel) {
            return igGsonBaseModel == null ? null : igGsonBaseModel.mNextCursor;
        }

        public static String getNextUrl2(Pagination igGsonBaseModel) {
            return igGsonBaseModel == null ? null : igGsonBaseModel.mNextUrl;
        }
    }

}
