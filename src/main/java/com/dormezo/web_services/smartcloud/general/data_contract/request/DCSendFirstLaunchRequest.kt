/*
 * Gson request body carrying a referral code and source. Both are nullable but have no defaults,
 * so callers must pass both.
 */
package com.dormezo.web_services.smartcloud.general.data_contract.request

import com.google.gson.annotations.SerializedName

data class DCSendFirstLaunchRequest(@SerializedName("referral_code")
                                    val referralCode: String?,
                                    @SerializedName("referral_source")
                                    val referralSource: String?)
