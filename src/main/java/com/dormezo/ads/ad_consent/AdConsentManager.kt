package com.dormezo.ads.ad_consent

/**
 * Debug-only switch for simulating GDPR ad consent, kept off here.
 */
private const val SIMULATE_GDPR_AD_CONSENT_FOR_DEBUG = false
