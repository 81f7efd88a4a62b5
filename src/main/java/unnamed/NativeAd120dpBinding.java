/*
 * View binding for the native_ad_120dp layout. inflate builds the view tree and bind resolves each
 * required child by id, in a fixed order. The first missing child aborts the lookup with a
 * NullPointerException naming that id. The root must be a NativeAdView, and root and adView refer
 * to the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.dalvetec.me.adssdk.R;

public final class NativeAd120dpBinding implements ViewBinding {
    @NonNull
    public final TextView attribution;

    @NonNull
    public final AppCompatImageView appIcon;

    @NonNull
    public final TextView body;

    @NonNull
    public final MaterialButton callToAction;

    @NonNull
    public final CardView cardContainer;

    @NonNull
    public final AdChoicesView adChoicesContainer;

    @NonNull
    public final TextView headline;

    @NonNull
    public final MediaView media;

    @NonNull
    public final RatingBar rating;

    /**
     * Same object as adView.
     */
    @NonNull
    public final NativeAdView root;

    @NonNull
    public final NativeAdView adView;

    @NonNull
    public final ShimmerFrameLayout shimmerOverlay;

    public NativeAd120dpBinding(
            @NonNull NativeAdView rootView,
            @NonNull TextView attribution,
            @NonNull AppCompatImageView appIcon,
            @NonNull TextView body,
            @NonNull MaterialButton callToAction,
            @NonNull CardView cardContainer,
            @NonNull AdChoicesView adChoicesContainer,
            @NonNull TextView headline,
            @NonNull MediaView media,
            @NonNull RatingBar rating,
            @NonNull NativeAdView adView,
            @NonNull ShimmerFrameLayout shimmerOverlay) {
        this.root = rootView;
        this.attribution = attribution;
        this.appIcon = appIcon;
        this.body = body;
        this.callToAction = callToAction;
        this.cardContainer = cardContainer;
        this.adChoicesContainer = adChoicesContainer;
        this.headline = headline;
        this.media = media;
        this.rating = rating;
        this.adView = adView;
        this.shimmerOverlay = shimmerOverlay;
    }

    @NonNull
    public static NativeAd120dpBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflated root gets no parent layout params.
        return inflate(inflater, /* parent= */ null, /* attachToParent= */ false);
    }

    @NonNull
    public static NativeAd120dpBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the parent only supplies layout params; attaching happens
        // below and throws NullPointerException if attachToParent is true with a null parent.
        View root = inflater.inflate(R.layout.native_ad_120dp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeAd120dpBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id holding the lookup that failed, so the message after the block
        // names exactly that view.
        missingId:
        {
            id = R.id.activity_after_call__native_ad__adAttribution;
            TextView attribution = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (attribution == null) {
                break missingId;
            }

            id = R.id.ad_app_icon;
            AppCompatImageView appIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (appIcon == null) {
                break missingId;
            }

            id = R.id.ad_body;
            TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.ad_call_to_action;
            MaterialButton callToAction =
                    (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (callToAction == null) {
                break missingId;
            }

            id = R.id.ad_card_container;
            CardView cardContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardContainer == null) {
                break missingId;
            }

            id = R.id.ad_choices_container;
            AdChoicesView adChoicesContainer =
                    (AdChoicesView) ViewBindings.findChildViewById(rootView, id);
            if (adChoicesContainer == null) {
                break missingId;
            }

            id = R.id.ad_headline;
            TextView headline = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headline == null) {
                break missingId;
            }

            id = R.id.ad_media;
            MediaView media = (MediaView) ViewBindings.findChildViewById(rootView, id);
            if (media == null) {
                break missingId;
            }

            id = R.id.ad_rating;
            RatingBar rating = (RatingBar) ViewBindings.findChildViewById(rootView, id);
            if (rating == null) {
                break missingId;
            }

            // The cast throws ClassCastException before the shimmer lookup if the root is not a
            // NativeAdView.
            NativeAdView adView = (NativeAdView) rootView;

            id = R.id.shimmer_overlay_container;
            ShimmerFrameLayout shimmerOverlay =
                    (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (shimmerOverlay == null) {
                break missingId;
            }

            return new NativeAd120dpBinding(
                    (NativeAdView) rootView,
                    attribution,
                    appIcon,
                    body,
                    callToAction,
                    cardContainer,
                    adChoicesContainer,
                    headline,
                    media,
                    rating,
                    adView,
                    shimmerOverlay);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        String message = "Missing required view with ID: ".concat(missingId);

        throw new NullPointerException(message);
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return root;
    }
}
