package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dormezo.syncmeapp.R;

/**
 * View binding of dialog_premium_promo_bottom_sheet; its button carries the app's btnEnableNow id.
 */
public final class PremiumPromoBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final MaterialButton premiumButton;

    private PremiumPromoBinding(@NonNull View rootView, @NonNull MaterialButton premiumButton) {
        this.rootView = rootView;
        this.premiumButton = premiumButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PremiumPromoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_premium_promo_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        MaterialButton premiumButton = ViewBindings.findChildViewById(root, R.id.btnEnableNow);
        if (premiumButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.btnEnableNow)));
        }
        return new PremiumPromoBinding(root, premiumButton);
    }
}
