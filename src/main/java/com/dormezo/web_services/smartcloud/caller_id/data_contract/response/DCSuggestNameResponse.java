/*
 * Reply to a name suggestion, adding only its invalid-suggestion code.
 */
package com.dormezo.web_services.smartcloud.caller_id.data_contract.response;

import com.dormezo.h.a.a;

public class DCSuggestNameResponse extends a {

    public static final int CALLER_ID_INVALID_SUGGESTION = 8202;

}
