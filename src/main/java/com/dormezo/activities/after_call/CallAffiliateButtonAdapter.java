/*
 * An affiliate button adapter whose action dials a number. The stored target string is formatted
 * as a phone number, a dial intent is started from the application context, and the click is
 * tracked under the screen name and the affiliate id.
 */
package com.dormezo.activities.after_call;

import android.widget.Toast;

import com.dormezo.caller_id.affiliates.AffiliateData;
import com.dormezo.phone.PhoneNumberFormatter;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.DormeZoApplication;
import com.dormezo.syncmecore.log.LogManager;
import com.dormezo.syncmecore.utils.IntentUtils;
import com.dormezo.ui.affiliate.CallAffiliateButton;
import com.dormezo.utils.analytics.AnalyticsService;

public class CallAffiliateButtonAdapter extends AffiliateButtonAdapter<AffiliateData> {

    //region C'tors
    public CallAffiliateButtonAdapter(final AffiliateData affiliateData, final String data, final String screenName) {
        super(affiliateData, data, screenName);
    }
    //endregion

    //region Override Methods
    @Override
    public void onAffiliateActionClicked() {
        try {
            // Tracking runs after startActivity, so a launch that throws is not counted. Any
            // exception is logged and a toast about the missing dialer app is shown.
            DormeZoApplication.appContext.startActivity(IntentUtils.createDialIntent(PhoneNumberFormatter.format(getAffiliateUrl())));
            //track the click
            AnalyticsService.INSTANCE.trackAffiliatePressed(mScreenName, getAffiliateData().getId());
        } catch (Exception e) {
            LogManager.logError(e);
            Toast.makeText(DormeZoApplication.appContext, R.string.com_dormezo_no_dialer_app, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public CallAffiliateButton getAffiliateButton() {
        // The button is built on the application context and is given this adapter.
        return new CallAffiliateButton(DormeZoApplication.appContext, this);
    }
    //endregion

}
