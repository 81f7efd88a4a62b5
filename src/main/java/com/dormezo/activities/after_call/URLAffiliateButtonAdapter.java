/*
 * An affiliate button adapter whose action opens its stored target string as a URI with a VIEW
 * intent. The intent is started from the application context, and the click is then tracked under
 * the screen name and the affiliate id.
 */
package com.dormezo.activities.after_call;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dormezo.caller_id.affiliates.AffiliateData;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.DormeZoApplication;
import com.dormezo.syncmecore.log.LogManager;
import com.dormezo.ui.affiliate.URLAffiliateButton;
import com.dormezo.utils.analytics.AnalyticsService;

public class URLAffiliateButtonAdapter extends AffiliateButtonAdapter<AffiliateData> {

    //region C'tors
    public URLAffiliateButtonAdapter(final AffiliateData affiliateData, final String data, final String screenName) {
        super(affiliateData, data, screenName);
    }
    //endregion

    //region Override Methods
    @Override
    public void onAffiliateActionClicked() {
        try {
            // NEW_TASK is needed because the intent is started from the application context rather
            // than from an activity, and Android requires a new task in that case.
            DormeZoApplication.appContext.startActivity(new Intent("android.intent.action.VIEW").addFlags(Intent
                    .FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(getAffiliateUrl())));
            //track the click
            AnalyticsService.INSTANCE.trackAffiliatePressed(mScreenName, getAffiliateData().getId());
        } catch (Exception e) {
            // Any failure, for instance no app able to view the URI, is logged and reported with a
            // toast, and the click is not tracked.
            LogManager.logError(e);
            Toast.makeText(DormeZoApplication.appContext, R.string.com_dormezo_cant_open_url_on_web,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public URLAffiliateButton getAffiliateButton() {
        return new URLAffiliateButton(DormeZoApplication.appContext, this);
    }
    //endregion

}
