package com.dormezo.web_services.smartcloud.invitations.requests

import com.dormezo.invitations.EmailManager
import com.google.gson.annotations.SerializedName

/**
 * The sender's details, the addresses to invite, the user's locale and the screen the invites were chosen on.
 */
data class DCSendEmailInvitesRequest(
    @SerializedName("my_details")
    val myDetails: EmailManager.MyDetails,
    @SerializedName("emails")
    val emails: Collection<EmailManager.EmailInvite>,
    @SerializedName("locale")
    val locale: String,
    @SerializedName("screen")
    val screen: String
)
