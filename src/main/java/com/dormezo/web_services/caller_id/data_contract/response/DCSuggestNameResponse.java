/*
 * Response for a name suggestion that adds no fields to BaseDCResponse, only a public status code
 * constant.
 */
package com.dormezo.web_services.caller_id.data_contract.response;

import com.dormezo.web_services.responses.BaseDCResponse;

public class DCSuggestNameResponse extends BaseDCResponse {

    public static final int CALLER_ID_INVALID_SUGGESTION = 8202;

    private static final long serialVersionUID = -6984725410377879972L;
}
