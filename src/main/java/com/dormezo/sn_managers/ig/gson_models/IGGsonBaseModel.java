/*
 * Serves as the base Gson model for Instagram API replies. It holds the shared "meta" block with
 * status code and error details, and the optional "pagination" block with the next cursor and URL.
 * Subclasses add the "data" payload. Getters delegate to static helpers on the nested classes: the
 * pagination helpers return null when the block is missing, while the meta helpers read it
 * directly.
 */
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
     * This reads straight through Meta.getCode, so a reply without a meta block throws
     * NullPointerException here, and likewise in the error getters and in isSuccess.
     */
    public int getCode() {
        return Meta.getCode(mMeta);
    }

    public String getErrorMessage() {
        return Meta.getErrorMessage(mMeta);
    }

    public String getErrorType() {
        return Meta.getErrorType(mMeta);
    }

    public String getNextCursor() {
        return Pagination.getNextCursor(mPaginaton);
    }

    public String getNextUrl() {
        return Pagination.getNextUrl(mPaginaton);
    }

    /**
     * This is true only when meta.code equals 200, so 400, 401, 403 and every other code count as
     * failures.
     */
    public boolean isSuccess() {
        return Meta.getCode(mMeta) == IGErrorCode.SUCCESS.getStatus();
    }

    public static class Meta {
        @SerializedName("code")
        private int mCode;

        @SerializedName("error_type")
        private String mErrorType;

        @SerializedName("error_message")
        private String mErrorMessage;

        public static int getCode(Meta meta) {
            return meta.mCode;
        }

        public static String getErrorMessage(Meta meta) {
            return meta.mErrorMessage;
        }

        public static String getErrorType(Meta meta) {
            return meta.mErrorType;
        }
    }

    public static class Pagination {
        @SerializedName("next_cursor")
        private String mNextCursor;

        @SerializedName("next_url")
        private String mNextUrl;

        /**
         * The private constructor keeps other code from building a Pagination, while Gson can
         * still create one when parsing.
         */
        private Pagination() {
        }

        /**
         * Both pagination helpers accept null, so a reply without pagination gives a null cursor
         * and a null URL.
         */
        public static String getNextCursor(Pagination pagination) {
            return pagination == null ? null : pagination.mNextCursor;
        }

        public static String getNextUrl(Pagination pagination) {
            return pagination == null ? null : pagination.mNextUrl;
        }
    }

}
