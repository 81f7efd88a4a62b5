/*
 * Handles the Play Store install-referrer broadcast. It parses the referrer extra through the
 * app's install referrer helper and logs analytics events for a parsed result and for any source
 * it carries. It then reports the first launch with the UTM campaign and medium stored in
 * PrefsStore. All work runs synchronously inside onReceive. The two steps sit in separate try
 * blocks, so a parsing failure still lets the first-launch request go out, and neither step's
 * exception leaves the receiver.
 */
package com.dormezo.broadcast_receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.FireBaseAnalytics.InvitationEvent.CAMPAIGN_MEASUREMENTS_BROADCAST_RECEIVER__INTENT_RECEIVED
import com.dormezo.utils.analytics.FireBaseAnalytics.InvitationEvent.CAMPAIGN_MEASUREMENTS_BROADCAST_RECEIVER__INTENT_RECEIVED_WITH_SOURCE
import com.dormezo.utils.analytics.FireBaseAnalytics.InvitationEvent.CAMPAIGN_MEASUREMENTS_BROADCAST_RECEIVER__PARSING_ERROR
import com.dormezo.web_services.smartcloud.general.GeneralWebService
import com.dormezo.web_services.smartcloud.general.data_contract.request.DCSendFirstLaunchRequest

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import unnamed.CrashlyticsHelper
import unnamed.EntryPointAccess
import unnamed.Logger
import unnamed.PrefsStore

@AndroidEntryPoint(BroadcastReceiver::class)
class CampaignMeasurementsBroadcastReceiver : Hilt_CampaignMeasurementsBroadcastReceiver() {

    @Inject
    lateinit var generalWebService: GeneralWebService

    override fun onReceive(context: Context, intent: Intent) {
        // This call must come first because the Hilt-generated base injects generalWebService
        // here, and reading that lateinit field before injection would throw.
        super.onReceive(context, intent)
        // Broadcasts with any other action are ignored entirely.
        if ("com.android.vending.INSTALL_REFERRER" == intent.action) {
            val referrer = intent.getStringExtra("referrer")

            val appComponent = EntryPointAccess.getEntryPoint( context)
            val referrerHelper = appComponent.installReferrerHelper
            try {
                // A null parse result skips both events silently; only a thrown exception counts
                // as a parsing error.
                referrerHelper.handleReferrerParams(referrer)?.let {
                    FireBaseAnalytics.trackInvitationEvent(CAMPAIGN_MEASUREMENTS_BROADCAST_RECEIVER__INTENT_RECEIVED)

                    val source = it.source
                    // An empty source logs only the receipt event, and a non-empty one adds a
                    // second event labelled with the source.
                    if (source.isNotEmpty()) {
                        FireBaseAnalytics.trackInvitationEvent(
                            CAMPAIGN_MEASUREMENTS_BROADCAST_RECEIVER__INTENT_RECEIVED_WITH_SOURCE,
                            source,
                            0L,
                        )
                    }
                }
            } catch (e: Exception) {
                // The raw referrer extra goes into the event as it arrived.
                FireBaseAnalytics.trackInvitationEvent(CAMPAIGN_MEASUREMENTS_BROADCAST_RECEIVER__PARSING_ERROR, referrer, 0L)

                CrashlyticsHelper.recordError("CampaignMeasurementsBroadcastReceiver $CAMPAIGN_MEASUREMENTS_BROADCAST_RECEIVER__PARSING_ERROR", e)
            }

            try {
                // This request runs whatever the referrer step's outcome was, and it reads UTM
                // values from PrefsStore rather than from the parse result above.
                generalWebService.sendFirstLaunch(
                    DCSendFirstLaunchRequest(
                        PrefsStore.utmCampaignName,
                        PrefsStore.utmMedium,
                    ),
                )
            } catch (e: Exception) {
                // A failed first-launch request is only logged, and nothing in this receiver
                // retries it.
                Logger.logThrowable(e)
            }
        }
    }

    companion object
}
