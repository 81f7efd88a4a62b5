/*
 * Combines the base and AI-derived fields into one sealed contract, adding location, social
 * network, name-suggestion and premium data.
 */
package com.dormezo.caller_id.db.room.entity

import unnamed.GeoLocation2

sealed interface ContactIdEntity : BaseContactIdEntity, ExtendedAiFieldsEntity {
    var geoLocation: GeoLocation2?
    var socialNetworks: List<SocialNetworkEntity>?
    var isNameSuggested: Boolean
    var premiumMetadataEntity : PremiumMetadataEntity?
}
