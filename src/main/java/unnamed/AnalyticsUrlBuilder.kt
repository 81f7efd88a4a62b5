package unnamed

import ads_mobile_sdk.hq0
import ads_mobile_sdk.mm0
import android.net.Uri
import java.net.MalformedURLException
import java.net.URL

/** Fills the fbs_aeid placeholder of a [URL] and appends the gmp_app_id, fbs_aiid and fbs_aeid query parameters. */
internal object AnalyticsUrlBuilder {
  @JvmStatic
  @Throws(MalformedURLException::class)
  fun buildAnalyticsUrl(
    url: URL,
    settings: mm0,
    adIdProvider: hq0?
  ): URL {
    val urlString = url.toString()
    
    // With no provider, or when L() gives null, the percent-encoded fbs_aeid placeholder is the
    // text that gets replaced.
    val inAppMessageTrackingId = adIdProvider?.L()
      ?: "%5Bgw_fbsaeid%5D"
    
    // Every occurrence is replaced, not only the first.
    val urlWithProperIds = urlString.replace(
      inAppMessageTrackingId,
      settings.c,
    )
    
    // fbs_aeid is appended only if the url does not already carry it.
    val newUrl = Uri.parse(urlWithProperIds).buildUpon()
    newUrl.appendQueryParameter("gmp_app_id", settings.a)
    newUrl.appendQueryParameter("fbs_aiid", settings.b)
    // build() is taken here only to read the query built so far.
    if (newUrl.build().getQueryParameter("fbs_aeid") == null) {
      newUrl.appendQueryParameter("fbs_aeid", settings.c)
    }
    return URL(newUrl.build().toString()) }
}
