package unnamed

/**
 * Events the ads SDK publishes on AdsManager.stateSubject: revenue, waterfall and ad-unit states,
 * and clicks.
 */
sealed class AdEvent
