package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.dormezo.syncmeapp.R;

/**
 * View binding of dialog_rate_us_how_can_we_improve. The layout has no views for the three preset
 * reasons (the app's R has no ids for them), so those stay null, as a binding leaves a view that a
 * layout does not hold.
 */
public final class ImproveDialogBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final ImageButton closeButton;

    @Nullable
    public final MaterialButton otherButton;

    @Nullable
    public final MaterialButton notEnoughNumbersButton = null;

    @Nullable
    public final MaterialButton tooManyAdsButton = null;

    @Nullable
    public final MaterialButton contactSyncButton = null;

    private ImproveDialogBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton closeButton,
            @Nullable MaterialButton otherButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.otherButton = otherButton;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ImproveDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_rate_us_how_can_we_improve, null, false));
    }

    @NonNull
    public static ImproveDialogBinding bind(@NonNull View rootView) {
        ImageButton closeButton = ViewBindings.findChildViewById(rootView, R.id.btn_close);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.btn_close)));
        }
        MaterialButton otherButton = ViewBindings.findChildViewById(rootView, R.id.btn_other);
        return new ImproveDialogBinding((MaterialCardView) rootView, closeButton, otherButton);
    }
}
