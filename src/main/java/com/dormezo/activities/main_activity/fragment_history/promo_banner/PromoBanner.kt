/*
 * Lists the promo banners that call history can rotate through, and each SerializedName gives the
 * string that Gson reads or writes for that constant.
 */
package com.dormezo.activities.main_activity.fragment_history.promo_banner

import com.google.gson.annotations.SerializedName

enum class PromoBanner {
    @SerializedName("default_dialer")
    DEFAULT_DIALER,
    @SerializedName("upgrade_pro")
    UPGRADE_PRO,
    @SerializedName("remove_ads")
    REMOVE_ADS,
    @SerializedName("call_themes")
    CALL_THEMES,
    @SerializedName("free_gift")
    FREE_GIFT,
    @SerializedName("notification_listener")
    NOTIFICATION_LISTENER,
    @SerializedName("enable_sms_fraud")
    ENABLE_SMS_FRAUD,
}
