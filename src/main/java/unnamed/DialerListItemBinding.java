/*
 * Binds the dialer list item layout to typed fields: a FrameLayout root holding four text views, a
 * promo image and a vertical guideline. inflate creates the view tree and passes it to bind. bind
 * finds the six children one after another in a fixed order and constructs the binding only if
 * every lookup succeeds. At the first missing child it logs that child's resource name and returns
 * null instead of a binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

public final class DialerListItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final AppCompatTextView dialerItemCta;
    @NonNull
    public final AppCompatTextView dialerItemLater;
    @NonNull
    public final AppCompatTextView dialerItemSubtitle;
    @NonNull
    public final AppCompatTextView dialerItemTitle;
    @NonNull
    public final ImageView promoImage;
    @NonNull
    public final Guideline verticalGuideline;

    @NonNull
    public static DialerListItemBinding bind(@NonNull View view) {
        // i is updated before each lookup so that the log message names the child that failed;
        // e.g. if the four text views resolve but promo_image does not, the message reports
        // promo_image and the guideline is never searched.
        int i = R.id.dialer_item_cta;
        AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(view, R.id.dialer_item_cta);
        if (appCompatTextView != null) {
            i = R.id.dialer_item_later;
            AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(view, R.id.dialer_item_later);
            if (appCompatTextView2 != null) {
                i = R.id.dialer_item_subtitle;
                AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(view, R.id.dialer_item_subtitle);
                if (appCompatTextView3 != null) {
                    i = R.id.dialer_item_title;
                    AppCompatTextView appCompatTextView4 = ViewBindings.findChildViewById(view, R.id.dialer_item_title);
                    if (appCompatTextView4 != null) {
                        i = R.id.promo_image;
                        ImageView imageView = ViewBindings.findChildViewById(view, R.id.promo_image);
                        if (imageView != null) {
                            i = R.id.verticalGuideline;
                            // The guideline is required like every other child, so a layout
                            // without it fails binding.
                            Guideline guideline = ViewBindings.findChildViewById(view, R.id.verticalGuideline);
                            if (guideline != null) {
                                // The root is cast to FrameLayout, so bind must receive this
                                // layout's root view, not one of its children.
                                return new DialerListItemBinding((FrameLayout) view, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, imageView, guideline);
                            }
                        }
                    }
                }
            }
        }
        Log2.error("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    @NonNull
    public static DialerListItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The layout is inflated unattached so its root still gets layout params from viewGroup;
        // the next line attaches it only when asked.
        View inflate = layoutInflater.inflate(R.layout.activity_main__dialer_list_item, viewGroup, false);
        // Passing z as true with a null viewGroup throws NullPointerException.
        if (z) viewGroup.addView(inflate);
        return bind(inflate);
    }

    public DialerListItemBinding(@NonNull FrameLayout frameLayout, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2, @NonNull AppCompatTextView appCompatTextView3, @NonNull AppCompatTextView appCompatTextView4, @NonNull ImageView imageView, @NonNull Guideline guideline) {
        this.root = frameLayout;
        this.dialerItemCta = appCompatTextView;
        this.dialerItemLater = appCompatTextView2;
        this.dialerItemSubtitle = appCompatTextView3;
        this.dialerItemTitle = appCompatTextView4;
        this.promoImage = imageView;
        this.verticalGuideline = guideline;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }
}
