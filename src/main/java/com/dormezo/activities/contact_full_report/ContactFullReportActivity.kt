package com.dormezo.activities.contact_full_report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.activities.contact_details.ServerContactDetailsStrategy
import com.dormezo.utils.analytics.FireBaseAnalytics

/**
 * The full report on a number: what the server knows of the caller (names, phones, e-mails, social networks),
 * shown by the contact-details screen with the server strategy. Opened from the after-call screen and from the
 * full-report promo notification.
 */
class ContactFullReportActivity : ContactDetailsActivity() {

    enum class Source { AFTER_CALL_ACTIVITY, FULL_REPORT_PROMO_NOTIFICATION }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            FireBaseAnalytics.trackFullReportEvent(FireBaseAnalytics.FullReportEvent.CONTACT_FULL_REPORT_ACTIVITY__REACHED_ACTIVITY)
        }
    }

    companion object {
        private const val EXTRA_SOURCE = "extra_full_report_source"

        fun prepareIntent(context: Context, phoneNumber: String?, name: String?, source: Source): Intent =
            ContactDetailsActivity.prepareIntent(
                Intent(context, ContactFullReportActivity::class.java).putExtra(EXTRA_SOURCE, source.name),
                ContactDetailsActivity.Companion.ContactRecord(null, name, null, null, phoneNumber),
                null,
                ServerContactDetailsStrategy::class.java
            )

        fun createIntent(context: Context, phoneNumber: String?, name: String?, source: Source): Intent =
            prepareIntent(context, phoneNumber, name, source)
    }
}
