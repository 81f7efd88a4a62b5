/*
 * Maps each locked premium field to its icon and to how many items of that kind the premium
 * metadata reports, and lists the fields in a fixed order. Both mapping functions use exhaustive
 * when expressions, so a new enum constant fails compilation until it is mapped in each. Nothing
 * checks allFields, so it has to be extended by hand.
 */
package unnamed

import androidx.annotation.DrawableRes

import com.dormezo.syncmeapp.R
import com.dormezo.web_services.caller_id.data_contract.response.DCPremiumMetadataResponse

object LockedPremiumFields {
    /**
     * This order differs from the enum's declaration order: NAMES comes before LANGUAGES and
     * ORIGIN_COUNTRIES is last. Iterating allFields therefore differs from iterating values().
     */
    val allFields: Array<LockedPremiumField> = arrayOf(
        LockedPremiumField.EMAILS,
        LockedPremiumField.JOBS,
        LockedPremiumField.ADDRESSES,
        LockedPremiumField.PHONES,
        LockedPremiumField.EDUCATIONS,
        LockedPremiumField.DATE_OF_BIRTH,
        LockedPremiumField.SOCIAL_NETWORKS,
        LockedPremiumField.GENDER,
        LockedPremiumField.NAMES,
        LockedPremiumField.LANGUAGES,
        LockedPremiumField.ORIGIN_COUNTRIES
    )

    @DrawableRes
    fun getIconRes(lockedPremiumField: LockedPremiumField): Int {
        return when (lockedPremiumField) {
            LockedPremiumField.EMAILS -> R.drawable.ic_after_call_ic_mail
            LockedPremiumField.SOCIAL_NETWORKS -> R.drawable.ic_after_call_ic_social_network
            LockedPremiumField.JOBS -> R.drawable.ic_after_call_ic_work
            LockedPremiumField.ADDRESSES -> R.drawable.ic_after_call_ic_address
            LockedPremiumField.PHONES -> R.drawable.ic_after_call_ic_phone
            LockedPremiumField.EDUCATIONS -> R.drawable.ic_after_call_ic_education
            LockedPremiumField.LANGUAGES -> R.drawable.ic_after_call_ic_language
            LockedPremiumField.NAMES -> R.drawable.ic_after_call_ic_name
            LockedPremiumField.DATE_OF_BIRTH -> R.drawable.ic_after_call_ic_birthday
            LockedPremiumField.GENDER -> R.drawable.ic_after_call_ic_gender
            LockedPremiumField.ORIGIN_COUNTRIES -> R.drawable.ic_after_call_ic_map
        }
    }

    fun getPremiumCount(
        lockedPremiumField: LockedPremiumField,
        premiumMetadata: DCPremiumMetadataResponse?
    ): Int {
        // Without metadata nothing is counted, so every field reports 0.
        if (premiumMetadata == null) return 0
        return when (lockedPremiumField) {
            LockedPremiumField.EMAILS -> premiumMetadata.emails
            LockedPremiumField.SOCIAL_NETWORKS -> premiumMetadata.socialNetworks
            LockedPremiumField.JOBS -> premiumMetadata.jobs
            LockedPremiumField.ADDRESSES -> premiumMetadata.addresses
            LockedPremiumField.PHONES -> premiumMetadata.phones
            LockedPremiumField.EDUCATIONS -> premiumMetadata.educations
            LockedPremiumField.LANGUAGES -> premiumMetadata.languages
            LockedPremiumField.NAMES -> premiumMetadata.names
            // Date of birth and gender are booleans in the metadata, turned into a count of 1 or
            // 0. For example, gender true gives 1 and false gives 0.
            LockedPremiumField.DATE_OF_BIRTH -> if (premiumMetadata.dateOfBirth) 1 else 0
            LockedPremiumField.GENDER -> if (premiumMetadata.gender) 1 else 0
            LockedPremiumField.ORIGIN_COUNTRIES -> premiumMetadata.originCountries
        }
    }

    /**
     * Adding a constant here forces updates to both when expressions, but allFields needs a
     * separate manual addition.
     */
    enum class LockedPremiumField {
        EMAILS,
        JOBS,
        ADDRESSES,
        PHONES,
        EDUCATIONS,
        DATE_OF_BIRTH,
        SOCIAL_NETWORKS,
        GENDER,
        LANGUAGES,
        ORIGIN_COUNTRIES,
        NAMES
    }
}
