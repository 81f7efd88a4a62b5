/*
 * Affiliate button for a call affiliate item: it copies the item's title and subtitle into the
 * base layout and reports one show to AnalyticsService when it is built. Each click is passed on
 * to the item's handleClick. The icon keeps whatever the inflated layout provides.
 */
package com.dormezo.ui.affiliate;

import android.content.Context;
import android.view.View;

import com.dormezo.syncmecore.utils.UiUtils;
import com.dormezo.utils.analytics.AnalyticsService;

public class CallAffiliateButton extends AffiliateButton {
  private final CallAffiliateItem affiliate;

  public CallAffiliateButton(final Context context, final AffiliateStyle.Placement placement, final CallAffiliateItem affiliate) {
    super(context, placement);
    this.affiliate = affiliate;

    AffiliateContent content = affiliate.getContent();
    title.setText(content.getTitle());
    UiUtils.setText(subtitle, content.getSubtitle());

    // This show event is sent once per construction, separately from the base class event that
    // fires on each window attach.
    AnalyticsService.INSTANCE.trackAffiliateShow(affiliate.getSource(), affiliate.getContent().getId());
  }

  @Override
  public void onClick(View v) {
    affiliate.handleClick();
  }
}
