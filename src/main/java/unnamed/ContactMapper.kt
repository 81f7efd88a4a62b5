/*
 * Converts caller-ID entities to and from the in-memory ICEContact. The apply methods copy a
 * ContactIdEntity into an ICEContact.Builder. toContact and toContactBuilder run them in a fixed
 * order: contact fields (which also pull in company fields), social networks, geolocation, then
 * premium metadata. The copy methods go the other way, writing ICEContact values onto an entity.
 * Geolocation and premium metadata are keyed by the entity's phoneNumber, so copyFromContact must
 * run before copyGeoLocation and copyPremiumMetadata. Social-network lists pass through the
 * injected SocialNetworkConverter2, the only state the mapper holds.
 */
package unnamed

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.caller_id.db.room.entity.PremiumMetadataEntity
import com.dormezo.caller_id.db.room.entity.SocialNetworkEntity
import com.dormezo.web_services.caller_id.data_contract.response.DCPremiumMetadataResponse
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.GeoLocation
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork

import kotlin.jvm.JvmOverloads

/**
 * The converter defaults to a new instance when none is passed.
 */
class ContactMapper(
    private val socialNetworkConverter: SocialNetworkConverter2 = SocialNetworkConverter2(),
) {

    @JvmOverloads
    fun toContact(contactIdEntity: ContactIdEntity, iceContact: ICEContact? = null): ICEContact {
        // When an existing contact is passed, its values are the starting point. So any nested
        // block whose entity field is null (geolocation, social networks, premium metadata) keeps
        // the contact's old value instead of being cleared.
        val bundle = iceContact?.buildUpon() ?: ICEContact.Builder()
        applyContactFields(bundle, contactIdEntity)
        applySocialNetworks(bundle, contactIdEntity)
        applyGeoLocation(bundle, contactIdEntity)
        applyPremiumMetadata(bundle, contactIdEntity)
        return bundle.build()
    }

    /**
     * Same steps as toContact, but it fills and returns the given builder, creating one only when
     * null. Callers can then keep setting fields before building.
     */
    fun toContactBuilder(
        contactIdEntity: ContactIdEntity,
        iceContactBuilder: ICEContact.Builder?,
    ): ICEContact.Builder {
        var iceContactBuilder = iceContactBuilder
        if (iceContactBuilder == null) {
            iceContactBuilder = ICEContact.Builder()
        }
        applyContactFields(iceContactBuilder, contactIdEntity)
        applySocialNetworks(iceContactBuilder, contactIdEntity)
        applyGeoLocation(iceContactBuilder, contactIdEntity)
        applyPremiumMetadata(iceContactBuilder, contactIdEntity)
        return iceContactBuilder
    }

    /**
     * Writes the scalar contact fields and the company fields onto the entity. Geolocation, social
     * networks and premium metadata are written only by the separate copy methods.
     */
    fun <OUTPUT : ContactIdEntity> copyFromContact(output: OUTPUT, iceContact: ICEContact): Unit {
        output.isBigSpammer = iceContact.isBigSpammer
        output.isDeviceContact = iceContact.isDeviceContact
        output.name = iceContact.contactName
        // Blank numbers are stored as null. For example, "   " becomes null, and copyGeoLocation
        // and copyPremiumMetadata then skip this entity.
        var phoneNumber: String? = iceContact.calledNumber
        if (phoneNumber.isNullOrBlank()) {
            phoneNumber = null
        }
        output.phoneNumber = phoneNumber
        output.photoPath = iceContact.photoPath
        output.contactKey = iceContact.contactKey
        output.thumbnailPath = iceContact.photoThumbnailPath
        output.reportedAsSpam = iceContact.reportedAsSpam
        output.isFraud = iceContact.isFraud
        output.isFetchRetry = iceContact.isRetryFetchRequired
        output.isNameSuggested = iceContact.isNameSuggested
        // Only CallerIdEntity carries this flag; a null value on the contact is stored as false.
        if (output is CallerIdEntity) {
            output.hasRemoteCallerId = iceContact.hasRemoteCallerId == true
        }
        copyCompanyFields(output, iceContact)
    }

    /**
     * Unlike applyCompanyFields, this leaves isFraud alone; copyFromContact sets it separately.
     */
    fun <OUTPUT : ContactIdEntity> copyCompanyFields(output: OUTPUT, iceContact: ICEContact): Unit {
        output.companyDomain = iceContact.companyDomain
        output.websiteDomain = iceContact.websiteDomain
        output.isBusiness = iceContact.isBusiness
        output.jobTitle = iceContact.jobTitle
        output.company = iceContact.company
    }

    fun applyCompanyFields(iceContactBuilder: ICEContact.Builder, contactIdEntity: ContactIdEntity): Unit {
        iceContactBuilder.companyDomain = contactIdEntity.companyDomain
        iceContactBuilder.websiteDomain = contactIdEntity.websiteDomain
        iceContactBuilder.isBusiness = contactIdEntity.isBusiness
        iceContactBuilder.jobTitle = contactIdEntity.jobTitle
        iceContactBuilder.company = contactIdEntity.company
        // isFraud is set here as well, so a builder filled by applyCompanyFields alone still
        // carries the fraud flag.
        iceContactBuilder.isFraud = contactIdEntity.isFraud
    }

    fun applyContactFields(iceContactBuilder: ICEContact.Builder, contactIdEntity: ContactIdEntity): Unit {
        iceContactBuilder.contactPhotoThumbnailPath = contactIdEntity.thumbnailPath
        iceContactBuilder.contactPhotoPath = contactIdEntity.photoPath
        iceContactBuilder.reportedAsSpam = contactIdEntity.reportedAsSpam
        iceContactBuilder.isBigSpammer = contactIdEntity.isBigSpammer
        iceContactBuilder.isDeviceContact = contactIdEntity.isDeviceContact
        iceContactBuilder.contactKey = contactIdEntity.contactKey
        iceContactBuilder.calledNumber = contactIdEntity.phoneNumber
        iceContactBuilder.contactName = contactIdEntity.name
        // Every contact built from an entity is marked as loaded from the database, whatever the
        // entity holds.
        iceContactBuilder.isFetchedFromDB = true
        iceContactBuilder.isRetryFetchRequired = contactIdEntity.isFetchRetry
        iceContactBuilder.isNameSuggested = contactIdEntity.isNameSuggested
        // This only ever sets true. A false entity flag leaves the builder's current value, which
        // matters when the builder came from an existing contact's buildUpon.
        if (contactIdEntity is CallerIdEntity && contactIdEntity.hasRemoteCallerId) {
            iceContactBuilder.hasRemoteCallerId = true
        }
        applyCompanyFields(iceContactBuilder, contactIdEntity)
    }

    /**
     * Does nothing when the contact has no location or the entity has no phone number, and an
     * existing entity location then stays in place. The new row takes the entity's current phone
     * number, so phoneNumber must be set beforehand.
     */
    fun <OUTPUT : ContactIdEntity> copyGeoLocation(output: OUTPUT, iceContact: ICEContact): Unit {
        val geoLocation: GeoLocation? = iceContact.geoLocation
        if (geoLocation != null) {
            val phoneNumber: String? = output.phoneNumber
            if (phoneNumber != null) {
                output.geoLocation =
                    GeoLocation2(
                        0L,
                        phoneNumber,
                        geoLocation.latitude,
                        geoLocation.longitude,
                        geoLocation.country,
                        geoLocation.countryCode,
                        geoLocation.region,
                    )
            }
        }
    }

    /**
     * Rebuilds the response-type GeoLocation from the stored row. Only country, code, coordinates
     * and region are carried over.
     */
    fun applyGeoLocation(iceContactBuilder: ICEContact.Builder, contactIdEntity: ContactIdEntity) {
        val geoLocation2: GeoLocation2? = contactIdEntity.geoLocation
        if (geoLocation2 != null) {
            val location = GeoLocation()
            location.country = geoLocation2.country
            location.countryCode = geoLocation2.countryCode
            location.latitude = geoLocation2.latitude
            location.longitude = geoLocation2.longitude
            location.region = geoLocation2.region
            iceContactBuilder.geoLocation = location
        }
    }

    /**
     * Uses the same guard as copyGeoLocation: it needs metadata on the contact and a non-null
     * entity phone number. The new entity is created with that phone number.
     */
    fun <OUTPUT : ContactIdEntity> copyPremiumMetadata(output: OUTPUT, iceContact: ICEContact): Unit {
        val premiumMetadata: DCPremiumMetadataResponse? = iceContact.premiumMetadata
        if (premiumMetadata != null) {
            val phoneNumber: String? = output.phoneNumber
            if (phoneNumber != null) {
                val metadataEntity = PremiumMetadataEntity(phoneNumber)
                metadataEntity.phoneNumber = phoneNumber
                metadataEntity.dob = premiumMetadata.dateOfBirth
                metadataEntity.educations = premiumMetadata.educations
                metadataEntity.emails = premiumMetadata.emails
                metadataEntity.gender = premiumMetadata.gender
                metadataEntity.jobs = premiumMetadata.jobs
                metadataEntity.addresses = premiumMetadata.addresses
                metadataEntity.languages = premiumMetadata.languages
                metadataEntity.names = premiumMetadata.names
                metadataEntity.originCountries = premiumMetadata.originCountries
                metadataEntity.phones = premiumMetadata.phones
                metadataEntity.socialNetworks = premiumMetadata.socialNetworks
                output.premiumMetadataEntity = metadataEntity
            }
        }
    }

    /**
     * Builds a fresh response object field by field from the stored entity. A null entity leaves
     * the builder's metadata unchanged.
     */
    fun applyPremiumMetadata(iceContactBuilder: ICEContact.Builder, contactIdEntity: ContactIdEntity) {
        val premiumMetadataEntity: PremiumMetadataEntity? = contactIdEntity.premiumMetadataEntity
        if (premiumMetadataEntity != null) {
            val response = DCPremiumMetadataResponse()
            response.dateOfBirth = premiumMetadataEntity.dob
            response.educations = premiumMetadataEntity.educations
            response.emails = premiumMetadataEntity.emails
            response.gender = premiumMetadataEntity.gender
            response.jobs = premiumMetadataEntity.jobs
            response.addresses = premiumMetadataEntity.addresses
            response.languages = premiumMetadataEntity.languages
            response.names = premiumMetadataEntity.names
            response.originCountries = premiumMetadataEntity.originCountries
            response.phones = premiumMetadataEntity.phones
            response.socialNetworks = premiumMetadataEntity.socialNetworks
            iceContactBuilder.premiumMetadata = response
        }
    }

    /**
     * A null list leaves the entity's social networks unchanged. A non-null list, even an empty
     * one, replaces them with the mutable result of convertFirst.
     */
    fun <OUTPUT : ContactIdEntity> copySocialNetworks(output: OUTPUT, iceContact: ICEContact): Unit {
        val socialNetworks: List<SocialNetwork>? = iceContact.socialNetworks
        if (socialNetworks != null) {
            output.socialNetworks =
                socialNetworkConverter.convertFirst(
                    socialNetworks,
                ).toMutableList()
        }
    }

    /**
     * Uses convertSecond for the entity-to-builder direction. A null entity list leaves the
     * builder's list as it is.
     */
    fun applySocialNetworks(iceContactBuilder: ICEContact.Builder, contactIdEntity: ContactIdEntity) {
        val socialNetworks: List<SocialNetworkEntity>? = contactIdEntity.socialNetworks
        if (socialNetworks != null) {
            iceContactBuilder.socialNetworks = socialNetworkConverter.convertSecond(socialNetworks)
        }
    }
}
