/*
 * Carries the link field of the get_link reply as smsLink, next to the errorCode and
 * errorDescription from BaseDCResponse, which toString prints together.
 */
package com.dormezo.web_services.missed_call_assistant.response

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.responses.BaseDCResponse

class DCMissedCallAssistantLinkResponse : BaseDCResponse() {
    @SerializedName(value = "link")
    var smsLink: String? = null

    override fun toString(): String {
        return "DCMissedCallAssistantLinkResponse(smsLink=$smsLink errorCode:$errorCode errorDescription:$errorDescription)"
    }
}
