package com.dormezo.utils.analytics

/**
 * Immutable holder for four campaign strings, compared by value.
 */
data class UtmCampaignInfo (val campaign:String, val channel:String, val source:String, val medium:String)
