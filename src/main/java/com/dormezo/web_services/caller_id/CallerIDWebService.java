package com.dormezo.web_services.caller_id;

import androidx.annotation.WorkerThread;

import com.dormezo.web_services.caller_id.data_contract.response.DCGetCallerIdNetworksResponse;
import com.dormezo.web_services.caller_id.data_contract.response.DCGetCallerIdResponse;
import com.dormezo.web_services.caller_id.data_contract.response.DCGetCallerIdsResponse;
import com.dormezo.web_services.caller_id.data_contract.response.DCGetOfflineCallerIdsResponse;
import com.dormezo.web_services.caller_id.data_contract.response.DCGetPremiumDataResponse;
import com.dormezo.web_services.caller_id.data_contract.response.DCGetSpamResponse;
import com.dormezo.web_services.caller_id.data_contract.response.DCSuggestNameResponse;
import com.dormezo.web_services.responses.BaseDCResponse;
import com.dormezo.web_services.smartcloud.data_normalizers.PhonesNormalizer;
import com.lanverel.annotations.EndPoint;
import com.lanverel.annotations.FormParam;
import com.lanverel.annotations.HttpRequestMethod;
import com.lanverel.annotations.Norm;
import com.lanverel.annotations.Path;

import java.util.List;
import java.util.Set;

import rest.HttpMethod;

@EndPoint("https://api.callerservice.example/api")
@Path("caller_id")
public interface CallerIDWebService {

    /**
     * Get caller id for specified phone.
     *
     * @param phone phone to get caller id for.
     * @return caller id of specified phone.
     * @throws Exception if an error occurred during caller id fetching
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("caller_id/v2")
    @WorkerThread
    DCGetCallerIdResponse getCallerId(@FormParam("phone") String phone,
                                      @FormParam("manufacturer") String manufacturer,
                                      @FormParam("model") String model,
                                      @FormParam("version_code") int version_code,
                                      @FormParam("action") String action,
                                      @FormParam("locale") String locale,
                                      @FormParam("get_hints") boolean getHints) throws Exception;

    /**
     * Get caller id for specified phone.
     *
     * @param phone phone to get caller id for.
     * @return caller id of specified phone.
     * @throws Exception if an error occurred during caller id fetching
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("caller_id/v2")
    @WorkerThread
    DCGetCallerIdResponse getCallerId(@FormParam("phone") String phone,
                                      @FormParam("action") String action,
                                      @FormParam("locale") String locale,
                                      @FormParam("get_hints") boolean getHints) throws Exception;

    /**
     * Get caller id with social network information for specified phone.
     *
     * @param phone phone to get caller id for.
     * @return caller id of specified phone.
     * @throws Exception if an error occurred during network communication or data parsing
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("missed_caller_id")
    @WorkerThread
    DCGetCallerIdNetworksResponse getCallerIdSocialNetworks(@FormParam("phone") @Norm(PhonesNormalizer.class) String phone) throws Exception;

    /**
     * Get multiple caller ids for multiple phones.
     *
     * @param phones phones to get caller ids for.
     * @return caller ids of specified phones.
     * @throws Exception if an error occurred during network communication or data parsing
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("caller_id_batch")
    @WorkerThread
    DCGetCallerIdsResponse getCallerIds(@FormParam("phones") List<String> phones) throws Exception;

    /**
     * Get top numbers for offline use.
     *
     * @return top numbers
     * @throws Exception if an error occurred during network communication or data parsing
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("get_top_numbers")
    @WorkerThread
    DCGetOfflineCallerIdsResponse getOfflineCallerIds() throws Exception;

    /**
     * Get premium data for a specific phone number
     * @param phone phone to get premium data for
     * @return premium data for specified phone number
     * @throws Exception if an error occurred during network communication or data parsing
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("caller_id_premium")
    @WorkerThread
    DCGetPremiumDataResponse getPremiumData(@FormParam("phone") String phone) throws Exception;

    /**
     * Get premium meta data for specified phones.
     *
     * @param phones phones to get meta data for.
     * @return caller id response with the meta data.
     * @throws Exception if an error occurred during network communication or data parsing
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("premium_metadata")
    @WorkerThread
    DCGetCallerIdResponse getPremiumMetaData(@FormParam("phones") Set<String> phones) throws Exception;

    /**
     * Get caller ids of spam phones
     *
     * @return spam response
     * @throws Exception if an error occurred during network communication or data parsing
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("get_spam")
    @WorkerThread
    DCGetSpamResponse getSpam() throws Exception;

    /**
     * Report the end of a phone call.
     *
     * @param duration duration of phone call
     * @param phone the phone that we just had a phone call with
     * @return success or failure in case of network/parsing error
     * @throws Exception if an error occurred during network communication or data parsing
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("report_call_ended")
    @WorkerThread
    BaseDCResponse reportCallEnded(@FormParam("duration") long duration,@FormParam("phone") String phone) throws Exception;

    /**
     * Report the current screen-position of caller id overlay.
     *
     * @param manufacturer manufacturer
     * @param model model
     * @param versionCode version code
     * @param position position
     * @return success or failure in case of network/parsing error
     * @throws Exception if an error occurred during network communication or data parsing
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("report_caller_id_position")
    @WorkerThread
    BaseDCResponse reportPosition(@FormParam("manufacturer") String manufacturer, @FormParam("model") String model,
                                  @FormParam("version_code") int versionCode, @FormParam("position") int position) throws Exception;

    /**
     * Report suggestion of whether given phone is spam or not
     *
     * @param phone phone to report
     * @param isSpam true if phone is spam, false for not spam
     * @param suggestedName suggested name for the caller id
     * @return success or failure in case of network/parsing error
     * @throws Exception if an error occurred during network communication or data parsing
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("report_spam")
    @WorkerThread
    BaseDCResponse reportSpam(@FormParam("phone") @Norm(PhonesNormalizer.class) String phone, @FormParam("is_spam") boolean isSpam, @FormParam("name") String suggestedName) throws Exception;

    /**
     * Suggest a different caller id name or change its hints for the given phone
     *
     * @param phone the phone which we suggest a new name for his caller id
     * @param correctName the name that the user expects to see
     * @param suggestedName the suggested name that is displayed
     * @param removedHints list of the hints that user wants to remove
     * @param addedHints list of the hints that user wants to add
     * @return suggest name response
     * @throws Exception if an error occurred during network communication or data parsing
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("update_caller_id")
    @WorkerThread
    DCSuggestNameResponse updateCallerId(@FormParam("phone") @Norm(PhonesNormalizer.class) String phone, @FormParam("name") String correctName, @FormParam("suggested_name") String suggestedName,
                                         @FormParam("removed_hints") List<String> removedHints, @FormParam("added_hints") List<String> addedHints) throws Exception;
}
