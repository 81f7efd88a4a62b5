package com.dormezo.sn_managers.gp.resources

import com.google.gson.annotations.SerializedName

/**
 * The error body of a People API batch request that names resources that no longer exist: each
 * field violation points at an index of the request's list.
 */
class DCResourceNotFoundResponse {
    @SerializedName("details")
    var details: List<Detail>? = null

    class Detail {
        @SerializedName("fieldViolations")
        var fieldViolations: List<FieldViolation>? = null
    }

    class FieldViolation {
        @SerializedName("field")
        var field: String? = null

        @SerializedName("description")
        var description: String? = null

        /** The index in the request's resource names, when the error names one. */
        @SerializedName("index")
        var index: Int? = null
    }
}
