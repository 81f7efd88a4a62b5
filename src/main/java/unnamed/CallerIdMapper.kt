package unnamed

import com.dormezo.caller_id.ICEContact
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.DCGetCallerIdResponse

/**
 * Turns the server's caller-ID answer into caller details.
 */
object CallerIdMapper {

    /**
     * Writes the answer's fields into [builder]; the called number it already holds is kept.
     */
    fun mapWebRemotecontactToIceContact(response: DCGetCallerIdResponse, builder: ICEContact.Builder) {
        builder.contactName = response.contactName
        builder.contactPhotoPath = response.contactPhotoUrl
        builder.contactPhotoThumbnailPath = response.contactThumbnailUrl
        builder.reportedAsSpam = response.numOfReportedAsSpam
        builder.isBigSpammer = response.isBigSpammer
        builder.socialNetworks = response.socialNetworks
        builder.geoLocation = response.geoLocation
        builder.premiumMetadata = response.premiumData
        builder.companyDomain = response.companyDomain
        builder.websiteDomain = response.websiteDomain
        builder.isBusiness = response.isBusiness
        builder.jobTitle = response.jobTitle
        builder.company = response.company
        builder.isFraud = response.isFraud
    }

    /**
     * The caller details of one answer, for the number the answer names.
     */
    fun mapResponse(response: DCGetCallerIdResponse): ICEContact {
        val builder = ICEContact.Builder()
        builder.calledNumber = response.phoneNumber
        mapWebRemotecontactToIceContact(response, builder)
        return builder.build()
    }
}
