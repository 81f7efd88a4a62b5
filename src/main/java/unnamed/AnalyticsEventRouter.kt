/*
 * Routes ad state events to analytics: construction subscribes handleEvent to
 * AdsManager.stateObservable, and each AdEvent is dispatched by its subtype. Revenue events go to
 * RevenueTracker or Singular, and waterfall events go to Firebase. Ad unit state events and click
 * events are mapped to EventToProvider names and sent through Analytics. Their parameters are
 * either built by buildEventParams or copied from the event.
 */
package unnamed

import android.annotation.SuppressLint
import com.dalvetec.me.adssdk.AdsManager
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.singular.SingularProvider
import javax.inject.Inject
import unnamed.AdUnitStateEvent.AdUnitAction
import unnamed.AdUnitStateEvent.AdUnitState

/**
 * Subscribes to the ads state observable and routes its events to the analytics providers
 */
@SuppressLint("CheckResult")
class AnalyticsEventRouter @Inject constructor(
  private val adTrack: RevenueTracker,
  private val singular: SingularProvider,
  private val analytics: Analytics,
) {

  init {
    // The returned subscription handle is discarded, which the CheckResult suppression allows, so
    // nothing in this class ever disposes it.
    AdsManager.stateObservable
      .subscribe(::handleEvent)
  }

  private fun handleEvent(event: AdEvent) {
    // Chaining .let turns this when into an expression, so the compiler requires a branch for
    // every AdEvent subtype. A new subtype will not compile until it is handled here.
    when (event) {
      is IncreaseRevenueEvent -> {
        adTrack.trackRevenue(event.revenue, event.currencyCode)
      }

      is AdRevenueEvent -> {
        singular.get()?.appLovinRevenue(event.revenue)
      }

      is WaterfallStateEvent -> {
        FireBaseAnalytics.trackAfterCallAdEvent(event.innerEvent, event.component)
      }
      is AdUnitStateEvent -> {
        val ev: EventToProvider = when (event.state) {
          AdUnitState.AdRequest -> EventToProvider.ad_request
          AdUnitState.SessionDuration -> EventToProvider.session_duration
          AdUnitState.AdUserClick -> EventToProvider.ad_user_click
          AdUnitState.NoAdAvailable -> EventToProvider.no_ad_available
          AdUnitState.AdImpression -> EventToProvider.ad_impression
          AdUnitState.Impressions50 -> EventToProvider._50_impression
        }
        analytics.track(ev, buildEventParams(event))
      }
      is AdClickEvent -> {
        // Only the after-call placement and the two reminder placements produce an event, and both
        // reminder placements share missed_call_reminder_click. Any other placement gives null,
        // and the click is dropped.
        val ev: EventToProvider? = when (event.component) {
          AdPlacement.AFTER_CALL_BOTTOM -> EventToProvider.after_call_action
          AdPlacement.REMINDER_EXACT_BOTTOM -> EventToProvider.missed_call_reminder_click
          AdPlacement.REMINDER_LOCK_SCREEN_BOTTOM -> EventToProvider.missed_call_reminder_click
          else -> null
        }
        if (ev != null) {
          // The params are copied before action=ad_click is added, so the event's own map is left
          // unchanged. When params is null, track receives null and no action key.
          val eventParams = event.params?.toMutableMap()?.apply { put("action", "ad_click") }
          analytics.track(ev, eventParams)
        } else Unit
      }
    }.let { /* no ops */ }
  }

  /**
   * Only non-null fields are added. For example, an event with only adUnitId "123" set yields
   * {ad_unit_id=123}. The component is relabelled through mapPlacementLocation.
   */
  fun buildEventParams(eventData: AdUnitStateEvent): Map<String, Any> {
    val params = mutableMapOf<String, Any>()
    if(eventData.adUnitId != null) {
      params["ad_unit_id"] = eventData.adUnitId
    }
    if(eventData.adType != null) {
      params["ad_type"] = eventData.adType
    }
    if(eventData.component != null) {
      params["placement_location"] = mapPlacementLocation(eventData.component)
    }
    if(eventData.sessionDuration != null) {
      params["session_duration"] = eventData.sessionDuration
    }
    if(eventData.action != null) {
      params["action"] = when(eventData.action) {
        AdUnitAction.AdClosed -> "ad_closed"
        AdUnitAction.AdClicked -> "ad_clicked"
      }
    }
    return params
  }

  /**
   * Matches names exactly, so "AFTER_CALL_BOTTOM" becomes "post_call", while any unlisted or
   * differently cased name becomes "Other".
   */
  fun mapPlacementLocation(placement: String): String {
    return when(placement) {
      "REMINDER_LOCK_SCREEN_BOTTOM" -> "reminder_lock_screen"
      "REMINDER_EXACT_BOTTOM" -> "reminder_exact"
      "DURING_CALL_TOP" -> "during_call_top"
      "AFTER_CALL_BOTTOM" -> "post_call"
      "AFTER_SMS_BOTTOM" -> "sms"
      else -> "Other"
    }
  }
}
