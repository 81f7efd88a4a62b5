/*
 * Holds typed references to the views of the rate-us dialog layout, so callers skip repeated
 * lookups. inflate builds the layout from its resource and hands the root to bind. bind finds each
 * required child by ID and either returns a complete binding or throws, naming the first ID it
 * could not find. The card root and the six child views are fixed once the binding is built.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.dormezo.syncmeapp.R;

/**
 * Every field is final and set once in the constructor, so a binding always refers to the same
 * view objects.
 */
public final class DialogRateUsBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final MaterialButton happyButton;

    @NonNull
    public final MaterialButton itsOkButton;

    @NonNull
    public final MaterialButton mmmButton;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    /**
     * Stores the given views unchanged; bind calls it only after every lookup has returned a
     * non-null view.
     */
    public DialogRateUsBinding(
        @NonNull MaterialCardView rootView,
        @NonNull ImageButton closeButton,
        @NonNull MaterialButton happyButton,
        @NonNull MaterialButton itsOkButton,
        @NonNull MaterialButton mmmButton,
        @NonNull ImageView icon,
        @NonNull TextView title) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.happyButton = happyButton;
        this.itsOkButton = itsOkButton;
        this.mmmButton = mmmButton;
        this.icon = icon;
        this.title = title;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attach, so nothing is added to any container.
     */
    @NonNull
    public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false even when attachToParent is true and adds the view below.
        // That way the inflated root, not the parent, is what bind receives.
        View root = inflater.inflate(R.layout.dialog_rate_us_are_you_enjoying, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRateUsBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its resource name.
        int id;
        // The labeled block lets a failed lookup skip the return while id still holds the failing
        // ID. For example, if btn_happy is absent, btn_close passes, the break runs with id equal
        // to R.id.btn_happy, and the message names that resource.
        missingId: {
            id = R.id.btn_close;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.btn_happy;
            MaterialButton happyButton = ViewBindings.findChildViewById(rootView, id);
            if (happyButton == null) {
                break missingId;
            }

            id = R.id.btn_its_ok;
            MaterialButton itsOkButton = ViewBindings.findChildViewById(rootView, id);
            if (itsOkButton == null) {
                break missingId;
            }

            id = R.id.btn_mmm;
            MaterialButton mmmButton = ViewBindings.findChildViewById(rootView, id);
            if (mmmButton == null) {
                break missingId;
            }

            id = R.id.img_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a MaterialCardView; any other root type
            // throws ClassCastException here.
            return new DialogRateUsBinding((MaterialCardView) rootView, closeButton, happyButton,
                    itsOkButton, mmmButton, icon, title);
        }
        // getResourceName turns the numeric ID into its full resource name, so the message shows
        // which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
