/*
 * Abstract affiliate button that inflates one of two layouts chosen by placement and wraps it in
 * this FrameLayout. It exposes the icon, title and subtitle views for subclasses to fill in. It
 * registers itself as its own click listener, so each tap reaches the subclass's onClick. Every
 * time the view is attached to a window it records a shown event.
 */
package com.dormezo.ui.affiliate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.events.EventTracker;

import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.utils.UiUtils;

public abstract class AffiliateButton extends FrameLayout implements View.OnClickListener {
  protected final ImageView icon;
  protected final TextView title;
  protected final TextView subtitle;

  public AffiliateButton(Context context) {
    // With no placement given, the after-call layout is used.
    this(context, AffiliateStyle.Placement.AFTER_CALL);
  }

  public AffiliateButton(Context context, @NonNull AffiliateStyle.Placement placement) {
    super(context);

    int layoutId;
    // Only CONTACT_DETAILS gets its own layout; every other placement, AFTER_CALL included, falls
    // through to the after-call layout.
    switch (placement) {
      case CONTACT_DETAILS:
        layoutId = R.layout.affiliate_button__contact_details;
        break;
      default:
        layoutId = R.layout.affiliate_button__after_call;
    }

    // Inflated with attachToRoot false and then added by hand, so the findViewById calls below
    // search the inflated children through this view.
    View root = LayoutInflater.from(context).inflate(layoutId, this, false);
    addView(root);

    icon = (ImageView) findViewById(R.id.affiliate_button__iconImageView);
    title = (TextView) findViewById(R.id.affiliate_button__titleTextView);
    subtitle = (TextView) findViewById(R.id.affiliate_button__subtitleTextView);

    setOnClickListener(this);
  }

  public AffiliateButton setBottomSpacing(boolean hasSpacing) {
    // Sets all four paddings, so any left, top or right padding set earlier is reset to 0; true
    // gives an 8dp bottom gap converted to pixels.
    setPadding(0, 0, 0, hasSpacing ? (int) UiUtils.dpToPx(getContext(), 8) : 0);
    return this;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Runs on every attach, so a button that is detached and attached again reports being shown
    // again.
    EventTracker.track(EventTracker.Event.AFFILIATE_BUTTON_SHOWN);
  }

  public void setRootViewBackground(int resId) {
    setBackgroundResource(resId);
  }
}
