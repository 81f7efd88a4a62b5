/*
 * Base for after-call affiliate buttons. It holds the affiliate data, a target string returned by
 * getAffiliateUrl, and the screen name used for tracking. Subclasses supply the button view and
 * the click action.
 */
package com.dormezo.activities.after_call;

import com.dormezo.caller_id.affiliates.AffiliateData;
import com.dormezo.ui.affiliate.AffiliateButton;

public abstract class AffiliateButtonAdapter<T extends AffiliateData> {

    protected T mAffiliateData;
    /**
     * Private, so subclasses read it only through getAffiliateUrl.
     */
    private String mData;
    protected String mScreenName;

    //region C'tors
    public AffiliateButtonAdapter(final T affiliateData, final String data, final String screenName) {
        mAffiliateData = affiliateData;
        mData = data;
        mScreenName = screenName;
    }
    //endregion

    //region Abstract Methods
    public abstract AffiliateButton getAffiliateButton();

    public abstract void onAffiliateActionClicked();
    //endregion

    //region Getters
    public String getAffiliateUrl() {
        return mData;
    }

    public T getAffiliateData() {
        return mAffiliateData;
    }

    public String getScreenName() {
        return mScreenName;
    }
    //endregion

}
