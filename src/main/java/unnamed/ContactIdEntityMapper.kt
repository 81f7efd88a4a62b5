/*
 * Converts a stored caller-id record, together with its optional device contact and contact key,
 * into an ICEContact by filling one ICEContact.Builder field by field and building it once at the
 * end. The optional stored parts (social networks, geolocation and premium metadata) are copied
 * into new response-layer objects only when present. When a part is absent, the builder keeps
 * whatever it already holds for that field. Company and business fields are set through a private
 * helper called partway through the mapping.
 */
package unnamed

import com.dormezo.activities.main_activity.fragment_history.ContactIdEntityWrapper
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.utils.glide.ContactPhotoVersion
import com.dormezo.web_services.caller_id.data_contract.response.DCPremiumMetadataResponse
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.GeoLocation

object ContactIdEntityMapper {
  fun toIceContact(contactIdEntityWrapper: ContactIdEntityWrapper): ICEContact {
    val contactIdEntity = contactIdEntityWrapper.contactIdEntity
    val contactBuilder = ICEContact.Builder()
    contactBuilder.contactPhotoThumbnailPath = contactIdEntity.thumbnailPath
    contactBuilder.contactPhotoPath = contactIdEntity.photoPath
    // The version comes from the device contact's big-photo checksum, so with no device contact or
    // no big photo, versionFrom receives null.
    contactBuilder.photoVersion = ContactPhotoVersion.versionFrom(contactIdEntityWrapper.deviceContact?.bigPhoto?.crc)

    contactBuilder.reportedAsSpam = contactIdEntity.reportedAsSpam
    contactBuilder.isBigSpammer = contactIdEntity.isBigSpammer
    // Device-contact status depends only on whether the wrapper carries a device contact, not on
    // anything in the stored record.
    contactBuilder.isDeviceContact = contactIdEntityWrapper.deviceContact != null
    contactBuilder.contactKey = contactIdEntityWrapper.contactKey
    contactBuilder.calledNumber = contactIdEntity.phoneNumber
    contactBuilder.contactName = contactIdEntity.name
    // Always true here, since every contact built by this mapper is read from the stored entity.
    contactBuilder.isFetchedFromDB = true
    contactBuilder.isRetryFetchRequired = contactIdEntity.isFetchRetry
    applyCompanyFields(contactBuilder, contactIdEntity)

    contactIdEntity.socialNetworks?.let {
      // Skipped when the stored list is null, leaving the builder's social networks unset.
      contactBuilder.socialNetworks = SocialNetworkConverter2().convertSecond(it)
    }

    contactIdEntity.geoLocation?.let {
      // The stored location is copied into a new GeoLocation because the builder takes the
      // response type, not the stored entity.
      val geoLocation = GeoLocation()
      geoLocation.country = it.country
      geoLocation.countryCode = it.countryCode
      geoLocation.latitude = it.latitude
      geoLocation.longitude = it.longitude
      geoLocation.region = it.region
      contactBuilder.geoLocation = geoLocation
    }
    contactBuilder.isNameSuggested = contactIdEntity.isNameSuggested

    contactIdEntity.premiumMetadataEntity?.let {
      val premiumMetadataResponse = DCPremiumMetadataResponse()
      // Only this field is renamed (dob to dateOfBirth); the others copy across under matching
      // names.
      premiumMetadataResponse.dateOfBirth = it.dob
      premiumMetadataResponse.educations = it.educations
      premiumMetadataResponse.emails = it.emails
      premiumMetadataResponse.gender = it.gender
      premiumMetadataResponse.jobs = it.jobs
      premiumMetadataResponse.addresses = it.addresses
      premiumMetadataResponse.languages = it.languages
      premiumMetadataResponse.names = it.names
      premiumMetadataResponse.originCountries = it.originCountries
      premiumMetadataResponse.phones = it.phones
      premiumMetadataResponse.socialNetworks = it.socialNetworks
      contactBuilder.premiumMetadata = premiumMetadataResponse
    }

    return contactBuilder.build()
  }

  /**
   * Copies the six company and business fields one to one, with no null checks or conversion.
   */
  private fun applyCompanyFields(contactBuilder: ICEContact.Builder, contactIdEntity: ContactIdEntity) {
    contactBuilder.companyDomain = contactIdEntity.companyDomain
    contactBuilder.websiteDomain = contactIdEntity.websiteDomain
    contactBuilder.isBusiness = contactIdEntity.isBusiness
    contactBuilder.jobTitle = contactIdEntity.jobTitle
    contactBuilder.company = contactIdEntity.company
    contactBuilder.isFraud = contactIdEntity.isFraud
  }
}
