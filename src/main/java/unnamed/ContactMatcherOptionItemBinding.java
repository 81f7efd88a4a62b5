/*
 * Holds typed references to an option row's root LinearLayout, image view and text view. inflate
 * builds the row from its layout, adds it to the parent itself when asked, and hands the root to
 * bind. bind looks up the two children by id; if one is missing, it logs that view's resource name
 * and returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

/**
 * A view binding class for the layout file {@code res/layout/fragment_contact_matcher__social_network_item.xml}.
 */
public final class ContactMatcherOptionItemBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView optionIcon;

    @NonNull
    public final AppCompatTextView optionLabel;

    public ContactMatcherOptionItemBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView optionIcon, @NonNull AppCompatTextView optionLabel) {
        this.rootView = rootView;
        this.optionIcon = optionIcon;
        this.optionLabel = optionLabel;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactMatcherOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout's root layout parameters are not applied and the view is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactMatcherOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; the view is added afterwards instead, so the
        // parent only supplies layout parameters. A true attachToParent with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_contact_matcher__social_network_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactMatcherOptionItemBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still naming the missing view; for
        // example, if the icon is found but the label is absent, id is left as the text view's id.
        missingId: {
            id = R.id.contactMatcherOptionItemImageView;
            AppCompatImageView optionIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (optionIcon == null) {
                break missingId;
            }

            id = R.id.contactMatcherOptionItemTextView;
            AppCompatTextView optionLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (optionLabel == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new ContactMatcherOptionItemBinding((LinearLayout) rootView, optionIcon,
                    optionLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        Log2.error("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
