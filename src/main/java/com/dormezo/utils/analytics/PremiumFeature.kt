/*
 * Premium feature names held as string constants, each value equal to its constant's name, shared
 * across the analytics package.
 */
package com.dormezo.utils.analytics

object PremiumFeature {
    const val full_report = "full_report"
    const val call_themes = "call_themes"
    const val ad_free = "ad_free"
    const val sms_fraud_verification = "sms_fraud_verification"
    const val merge_duplicates = "merge_duplicates"
    const val automatic_backup = "automatic_backup"
    const val premium_sync = "premium_sync"
}
