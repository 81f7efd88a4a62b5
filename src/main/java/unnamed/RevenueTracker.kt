/*
 * Keeps ad revenue totals in preferences and reports when they pass fixed amounts. trackRevenue
 * first stores the currency, then adds the amount to the day total and to one accumulator per
 * RevenueThreshold, and forwards it to Singular. Next, for each threshold whose accumulator has
 * passed its amount, it resets that accumulator and sends the threshold's event. revenueFor and
 * resetRevenueFor pair each threshold with its accumulator property.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.singular.SingularProvider
import javax.inject.Inject

/**
 * Fast Access to Ad Revenue
 * Persistent across app sessions
 */

class RevenueTracker @Inject constructor(
  context: Context,
  private val singularProvider: SingularProvider
) {

  private val prefs = SharedPreferencesProvider.getPreferences(context)

  var currencyCode: String
    get() = prefs.getString("pref_rev_currency_code", null) ?: ""
    set(value) {
      // commit() writes synchronously on the calling thread, and every setter here does the same.
      // As a result, one trackRevenue call performs nine writes before any reset.
      prefs.edit().putString("pref_rev_currency_code", value).commit()
    }

  var dayRevenue: Float
    get() = prefs.getFloat("pref_day_revenue", 0f)
    set(value) {
      prefs.edit().putFloat("pref_day_revenue", value).commit()
    }

  var revenue0005: Float
    get() = prefs.getFloat("pref_rev_0005_cur_val", 0f)
    private set(value) {
      prefs.edit().putFloat("pref_rev_0005_cur_val", value).commit()
    }

  var revenue100: Float
    get() = prefs.getFloat("pref_rev_100_cur_val", 0f)
    private set(value) {
      prefs.edit().putFloat("pref_rev_100_cur_val", value).commit()
    }

  var revenue010: Float
    get() = prefs.getFloat("pref_rev_010_cur_val", 0f)
    private set(value) {
      prefs.edit().putFloat("pref_rev_010_cur_val", value).commit()
    }

  var revenue001: Float
    get() = prefs.getFloat("pref_rev_001_cur_val", 0f)
    private set(value) {
      prefs.edit().putFloat("pref_rev_001_cur_val", value).commit()
    }

  var revenue025: Float
    get() = prefs.getFloat("pref_rev_025_cur_val", 0f)
    private set(value) {
      prefs.edit().putFloat("pref_rev_025_cur_val", value).commit()
    }

  var revenue050: Float
    get() = prefs.getFloat("pref_rev_050_cur_val", 0f)
    private set(value) {
      prefs.edit().putFloat("pref_rev_050_cur_val", value).commit()
    }

  var revenue005: Float
    get() = prefs.getFloat("pref_rev_005_cur_val", 0f)
    private set(value) {
      prefs.edit().putFloat("pref_rev_005_cur_val", value).commit()
    }

  /**
   * Tracks the revenue to all available ad provider functions
   */
  fun trackRevenue(rev: Float, currencyCode: String) {

    this.currencyCode = currencyCode

    //track day revenue
    addRevenue(rev)
    // dayRevenue is only ever added to here; nothing in this class resets it.
    dayRevenue += rev

    //Track singular revenue
    singularProvider.get()?.adMobRevenue(currencyCode, rev)

    /*
            track firebase
         */
    RevenueThreshold.values().forEach { threshold ->
      if (revenueFor(threshold) > threshold.threshold) {
        // The check is strictly greater, and the accumulator restarts at 0 instead of dropping by
        // the threshold. For example, with revenue0005 at 0.004 and rev 0.003, the total reaches
        // 0.007 > 0.005, fires once and restarts at 0, and the extra 0.002 is not kept. Each
        // threshold fires at most once per call, however large rev is.
        resetRevenueFor(threshold)
        when (threshold) {
          RevenueThreshold.T1 -> {
            val bundle = Bundle()
            // The value sent is the threshold, not the accumulated amount, in the currency
            // given by currencyCode.
            bundle.putDouble("value", threshold.threshold.toDouble())
            bundle.putString("currency", currencyCode)
            FireBaseAnalytics.trackFirebaseEvent(threshold.event, bundle)
            // Only T1 is also tracked to Singular, with no attributes. T10 sends the same value
            // bundle to Firebase only, and all other thresholds send the bare event name.
            singularProvider.get()?.track(threshold.event, null)
          }
          RevenueThreshold.T10 -> {
            val bundle = Bundle()
            bundle.putDouble("value", threshold.threshold.toDouble())
            bundle.putString("currency", currencyCode)
            FireBaseAnalytics.trackFirebaseEvent(threshold.event, bundle)
          }
          else -> FireBaseAnalytics.trackFirebaseEvent(threshold.event)
        }
      }
    }

  }

  /**
   * Every accumulator receives the same amount, so they differ only by when each was last reset.
   */
  private fun addRevenue(value: Float) {
    revenue0005 += value
    revenue001 += value
    revenue005 += value
    revenue010 += value
    revenue025 += value
    revenue050 += value
    revenue100 += value
  }

  private fun resetRevenueFor(threshold: RevenueThreshold) {
    when (threshold) {
      RevenueThreshold.T1 -> revenue001 = 0f
      RevenueThreshold.T10 -> revenue010 = 0f
      RevenueThreshold.T0_5 -> revenue0005 = 0f
      RevenueThreshold.T5 -> revenue005 = 0f
      RevenueThreshold.T25 -> revenue025 = 0f
      RevenueThreshold.T50 -> revenue050 = 0f
      RevenueThreshold.T100 -> revenue100 = 0f
    }
  }

  private fun revenueFor(threshold: RevenueThreshold): Float {
    return when (threshold) {
      RevenueThreshold.T1 -> revenue001
      RevenueThreshold.T10 -> revenue010
      RevenueThreshold.T0_5 -> revenue0005
      RevenueThreshold.T5 -> revenue005
      RevenueThreshold.T25 -> revenue025
      RevenueThreshold.T50 -> revenue050
      RevenueThreshold.T100 -> revenue100
    }
  }

  /**
   * trackRevenue checks thresholds in declaration order, from 0.005 up to 1.00.
   */
  enum class RevenueThreshold(val event: String, val threshold: Float) {
    T0_5("revenue_threshold_0005", 0.005f),
    T1("revenue_threshold_001", 0.01f),
    T5("revenue_threshold_005", 0.05f),
    T10("revenue_threshold_010", 0.100f),
    T25("revenue_threshold_025", 0.25f),
    T50("revenue_threshold_050", 0.50f),
    T100("revenue_threshold_100", 1.00f);

  }
}
