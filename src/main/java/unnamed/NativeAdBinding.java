/*
 * Holds typed references to the views of the native_ad_200dp layout, whose root is a NativeAdView.
 * inflate builds the layout and passes it to bind. bind looks up each child by id and fails with
 * the resource name of the first one missing; the constructor only stores the views it found.
 * rootView and nativeAdView hold the same object, both cast from the root passed to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.dalvetec.me.adssdk.R;

public final class NativeAdBinding implements ViewBinding {
  @NonNull public final NativeAdView rootView;

  @NonNull public final TextView adAttribution;

  @NonNull public final AppCompatImageView adIcon;

  @NonNull public final TextView adBody;

  @NonNull public final MaterialButton callToAction;

  @NonNull public final AdChoicesView adChoices;

  @NonNull public final TextView adHeadline;

  @NonNull public final MediaView adMedia;

  @NonNull public final RatingBar adRating;

  @NonNull public final CardView cardContainer;

  @NonNull public final ConstraintLayout photoDescLayout;

  /**
   * This is the same object as rootView, because bind casts the one root view for both fields.
   */
  @NonNull public final NativeAdView nativeAdView;

  @NonNull public final ShimmerFrameLayout shimmerOverlay;

  public NativeAdBinding(
      @NonNull NativeAdView rootView,
      @NonNull TextView adAttribution,
      @NonNull AppCompatImageView adIcon,
      @NonNull TextView adBody,
      @NonNull MaterialButton callToAction,
      @NonNull AdChoicesView adChoices,
      @NonNull TextView adHeadline,
      @NonNull MediaView adMedia,
      @NonNull RatingBar adRating,
      @NonNull CardView cardContainer,
      @NonNull ConstraintLayout photoDescLayout,
      @NonNull NativeAdView nativeAdView,
      @NonNull ShimmerFrameLayout shimmerOverlay) {
    this.rootView = rootView;
    this.adAttribution = adAttribution;
    this.adIcon = adIcon;
    this.adBody = adBody;
    this.callToAction = callToAction;
    this.adChoices = adChoices;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.adRating = adRating;
    this.cardContainer = cardContainer;
    this.photoDescLayout = photoDescLayout;
    this.nativeAdView = nativeAdView;
    this.shimmerOverlay = shimmerOverlay;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching it, so the layout is built standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent set to false and adds the view separately. This way the
    // returned root is the inflated layout itself and never the parent.
    View root = inflater.inflate(R.layout.native_ad_200dp, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent, this addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths go through bind, so they share the same required-view checks.
    return bind(root);
  }

  @NonNull
  public static NativeAdBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id that was not
    // found, so the code after the block can name it.
    missingId:
    {
      // Lookups run in a fixed order, so only the first missing view is reported even when several
      // are absent.
      id = R.id.activity_after_call__native_ad__adAttribution;
      TextView adAttribution = ViewBindings.findChildViewById(rootView, id);
      if (adAttribution == null) {
        break missingId;
      }

      id = R.id.ad_app_icon;
      AppCompatImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      MaterialButton callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.ad_choices_container;
      AdChoicesView adChoices = ViewBindings.findChildViewById(rootView, id);
      if (adChoices == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_rating;
      RatingBar adRating = ViewBindings.findChildViewById(rootView, id);
      if (adRating == null) {
        break missingId;
      }

      id = R.id.card_container;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.lay_photo_desc;
      ConstraintLayout photoDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoDescLayout == null) {
        break missingId;
      }

      // The root itself must be a NativeAdView; a root of any other type throws ClassCastException
      // here, before the shimmer lookup runs.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      id = R.id.shimmer_overlay_container;
      ShimmerFrameLayout shimmerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (shimmerOverlay == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so none of the stored views is null.
      return new NativeAdBinding(
          (NativeAdView) rootView,
          adAttribution,
          adIcon,
          adBody,
          callToAction,
          adChoices,
          adHeadline,
          adMedia,
          adRating,
          cardContainer,
          photoDescLayout,
          nativeAdView,
          shimmerOverlay);
    }
    // Reached only through a break; it turns the missing id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
