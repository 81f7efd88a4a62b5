package com.dormezo.web_services.smartcloud.invitations

import androidx.annotation.WorkerThread

import com.dormezo.web_services.responses.BaseDCResponse
import com.dormezo.web_services.smartcloud.invitations.requests.DCRedeemCodeRequest
import com.dormezo.web_services.smartcloud.invitations.requests.DCSendEmailInvitesRequest
import com.dormezo.web_services.smartcloud.invitations.responses.DCGetReferralUrlResponse
import com.dormezo.web_services.smartcloud.invitations.responses.DCRedeemCodeResponse

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The calls block and are marked for worker threads, so keep them off the main thread.
 */
interface InvitationsWebService {

    @WorkerThread
    @POST("referrals/get_referral_url")
    fun getReferralUrl(): DCGetReferralUrlResponse

    /**
     * Unlike getReferralUrl, this result is nullable, so callers must handle null.
     */
    @WorkerThread
    @POST("referrals/redeem_code")
    fun redeemCode(@Body request: DCRedeemCodeRequest): DCRedeemCodeResponse?

    /**
     * The server e-mails an invitation to each address in the request.
     */
    @WorkerThread
    @POST("referrals/send_email_invites")
    fun sentEmailInvite(@Body request: DCSendEmailInvitesRequest): BaseDCResponse?
}
