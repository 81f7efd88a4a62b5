/*
 * Typed reply for account removal, adding no fields to the base response it extends.
 */
package com.dormezo.web_services.smartcloud.general.data_contract.response;

import com.dormezo.web_services.responses.BaseDCResponse;

public class DCRemoveAccountResponse extends BaseDCResponse {
    private static final long serialVersionUID = 5288614204285336039L;
}
