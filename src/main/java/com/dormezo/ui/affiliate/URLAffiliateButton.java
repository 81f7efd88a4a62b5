/*
 * Affiliate button for a URL affiliate item: at construction it fills the icon, title and subtitle
 * from the item's content and reports one show to AnalyticsService. Clicks are passed on to the
 * item's handleClick.
 */
package com.dormezo.ui.affiliate;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.dormezo.syncmecore.utils.UiUtils;
import com.dormezo.utils.analytics.AnalyticsService;
import com.dormezo.utils.images.ImageAccessHelper;

public class URLAffiliateButton extends AffiliateButton {
  private final UrlAffiliateItem affiliate;

  public URLAffiliateButton(final Context context, final AffiliateStyle.Placement placement, final UrlAffiliateItem affiliate) {
    super(context, placement);
    this.affiliate = affiliate;

    AffiliateContent content = affiliate.getContent();
    // The image is requested before the texts are set; a cache miss only starts a task, so the
    // constructor does not wait for it.
    loadImage(content.getImageUrl());
    title.setText(content.getTitle());
    UiUtils.setText(subtitle, content.getSubtitle());

    AnalyticsService.INSTANCE.trackAffiliateShow(affiliate.getSource(), affiliate.getContent().getId());
  }

  private void loadImage(final String url) {
    // A null or empty URL leaves the icon as the layout defined it, with no cache lookup and no
    // task.
    if (!TextUtils.isEmpty(url)) {
      // A cached bitmap is shown right away; otherwise an ImageLoadTask is started with this
      // button and the URL.
      Bitmap bitmap = ImageAccessHelper.INSTANCE.getBitmapFromCache(url);
      if (bitmap != null) {
        icon.setImageBitmap(bitmap);
      } else {
        new ImageLoadTask(this, url).execute();
      }
    }
  }

  @Override
  public void onClick(View v) {
    affiliate.handleClick();
  }
}
