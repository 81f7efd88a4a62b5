package com.dormezo.web_services.smartcloud.general;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import model.ContactCountry;
import model.ContactsPayload;

import com.dormezo.web_services.responses.BaseDCResponse;
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCGetFriendsResponse;
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCRegisterUserResponse;
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCRemoveAccountResponse;
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCTimeResponse;
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCVerifyPhoneResponse;
import com.lanverel.annotations.EndPoint;
import com.lanverel.annotations.FormParam;
import com.lanverel.annotations.HttpRequestMethod;
import com.lanverel.annotations.Path;

import java.util.List;

import http.HttpMethod;

@EndPoint("https://api.service.example/api")
public interface GeneralWebService {
    /**
     * Register a user using his phone number and other optional fields
     *
     * @param country              the country code of the user
     * @param registerPhoneNumber  the phone number of the user
     * @param verificationCode     the verification code
     * @param androidId            the android id
     * @param contacts             the user's contacts
     * @param referralCode         the referral code
     * @param referralSource       the referral source
     * @param googleToken          the google token
     * @param isPush               whether the user opted for push
     * @param deviceUid            the device ID
     * @param deviceOs             the device OS
     * @return the register response
     * @throws Exception in case of error
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("register_2")
    @WorkerThread
    @Nullable
    DCRegisterUserResponse register(@FormParam("device_uid") @NonNull String deviceUid,
            @FormParam("country") @NonNull String country,
            @FormParam("register_phone_number") @NonNull String registerPhoneNumber,
            @FormParam("verification_code") @Nullable String verificationCode,
            @FormParam("is_push") boolean isPush,
            @FormParam("android_id") @Nullable String androidId,
            @FormParam("contacts") @Nullable ContactsPayload contacts,
            @FormParam("referral_code") @Nullable String referralCode,
            @FormParam("referral_source") @Nullable String referralSource,
            @FormParam("google_token") @Nullable String googleToken,
            @FormParam("device_os") @NonNull String deviceOs) throws Exception;

    /**
     * Send to server the countries the contacts were taken from
     *
     * @param countries            the contact countries
     * @return an object with the standard response variables
     * @throws Exception in case of error
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("send_contact_countries")
    @WorkerThread
    BaseDCResponse sendContactCountries(@FormParam("countries") List<ContactCountry> countries) throws Exception;

    /**
     * Send to server referred data for first launch
     *
     * @param referralCode         the referral code
     * @param referralSource       the referral source
     * @return an object with the standard response variables
     * @throws Exception in case of error
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("first_launch")
    @WorkerThread
    BaseDCResponse sendFirstLaunch(@FormParam("referral_code") String referralCode,
                                   @FormParam("referral_source") String referralSource) throws Exception;

    /**
     * Register a push ID for the device
     *
     * @param gmcID the push ID
     * @param service the service that this ID belongs to
     * @return an object with the standard response variables
     * @throws Exception in case of error
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("albums/set_push_id")
    @WorkerThread
    BaseDCResponse sendGCM(@FormParam("ID") String gmcID, @FormParam("SERVICE") String service) throws Exception;

    /**
     * Function for requesting a verification of a phone number.
     *
     * @param phoneNumber the phone number
     * @param sendAsCall whether to send as a voice call
     * @param pushId the push ID
     * @return the verify phone response
     * @throws Exception in case of error
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("verify_phone")
    @WorkerThread
    DCVerifyPhoneResponse verifyPhone(@FormParam("phone_number") String phoneNumber, @FormParam("voice") boolean sendAsCall, @FormParam("push_id") String pushId) throws Exception;

    /**
     * Function for getting the friends from the server
     *
     * @return the friends response
     * @throws Exception in case of error
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("get_friends/v2")
    @WorkerThread
    DCGetFriendsResponse getFriends() throws Exception;

    /**
     * Function for get server time
     *
     * @return the time response
     * @throws Exception in case of error
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("get_time")
    @WorkerThread
    DCTimeResponse getTime() throws Exception;

    /**
     * Function for removing an account from server
     *
     * @return the remove account response
     * @throws Exception in case of error
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("delete_account")
    @WorkerThread
    @Nullable
    DCRemoveAccountResponse removeAccount() throws Exception;

}
