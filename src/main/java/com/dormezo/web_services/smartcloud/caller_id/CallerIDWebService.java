/*
 * Declares calls to a caller ID service as annotations on an interface. Every method is a POST
 * whose form parameters fill the params=%s body template. Each method's path picks the endpoint
 * under caller_id. The replies come back as response objects.
 */
package com.dormezo.web_services.smartcloud.caller_id;

import com.dormezo.h.a.a;
import com.dormezo.web_services.smartcloud.caller_id.data_contract.response.DCGetCallerIdResponse;
import com.dormezo.web_services.smartcloud.caller_id.data_contract.response.DCSuggestNameResponse;
import com.dormezo.web_services.smartcloud.data_normalizers.PhonesNormalizer;
import com.lanverel.HttpMethod;
import com.lanverel.annotations.Content;
import com.lanverel.annotations.EndPoint;
import com.lanverel.annotations.FormParam;
import com.lanverel.annotations.HttpRequestMethod;
import com.lanverel.annotations.Norm;
import com.lanverel.annotations.Path;

@EndPoint("https://api.callerservice.example/api")
@Path("caller_id")
@Content(Template = "params=%s")
public interface CallerIDWebService {

    @HttpRequestMethod(HttpMethod.POST)
    @Path("caller_id")
    DCGetCallerIdResponse getCallerId(@FormParam("phone") String thePhoneNumber, @FormParam("manufacturer") String manufacturer, @FormParam("model") String model, @FormParam("version_code") int versionCode, @FormParam("is_search") boolean isSearch);

    /**
     * Shorter overload of the same caller_id request. It sends only the phone number and the
     * search flag and leaves out the device fields.
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("caller_id")
    DCGetCallerIdResponse getCallerId(@FormParam("phone") String thePhoneNumber, @FormParam("is_search") boolean isSearch);

    @HttpRequestMethod(HttpMethod.POST)
    @Path("suggest_name")
    DCSuggestNameResponse suggestName(@FormParam("phone") @Norm(PhonesNormalizer.class) String phoneNumber, @FormParam("name") String contactName, @FormParam("suggested_name") String suggestedName, @FormParam("is_person") boolean suggestAsPerson);

    @HttpRequestMethod(HttpMethod.POST)
    @Path("report_spam")
    a reportSpam(@FormParam("phone") @Norm(PhonesNormalizer.class) String phoneNumber, @FormParam("is_spam") boolean isSpam);

    /**
     * Sends the same manufacturer, model and version_code fields as the longer getCallerId, plus
     * an integer position.
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("report_caller_id_position")
    a reportPosition(@FormParam("manufacturer") String manufacturer, @FormParam("model") String model, @FormParam("version_code") int versionCode, @FormParam("position") int position);
}
