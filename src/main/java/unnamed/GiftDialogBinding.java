/*
 * View binding for the gift dialog layout: inflate builds the view tree and bind looks up its four
 * required children by id, exposing them as final fields next to the root LinearLayout. bind
 * checks the children in a fixed order and stops at the first missing one, reporting its resource
 * name through Log2.fail.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.CircularContactView;

public final class GiftDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final CircularContactView contactImageView;

    @NonNull
    public final MaterialButton gotItButton;

    @NonNull
    public final AppCompatTextView messageText;

    @NonNull
    public final AppCompatTextView titleText;

    public GiftDialogBinding(@NonNull LinearLayout linearLayout, @NonNull CircularContactView circularContactView, @NonNull MaterialButton gotItButton, @NonNull AppCompatTextView messageText, @NonNull AppCompatTextView titleText) {
        this.rootLayout = linearLayout;
        this.contactImageView = circularContactView;
        this.gotItButton = gotItButton;
        this.messageText = messageText;
        this.titleText = titleText;
    }

    @NonNull
    public static GiftDialogBinding bind(@NonNull View view) {
        // i always holds the id currently being looked up, so the failure message below names
        // exactly the missing view.
        int i = R.id.activity_main__gift_from_being_invited_dialog__contactImageView;
        CircularContactView circularContactView = ViewBindings.findChildViewById(view, i);
        if (circularContactView != null) {
            i = R.id.activity_main__gift_from_being_invited_dialog__gotItButton;
            MaterialButton materialButton = ViewBindings.findChildViewById(view, i);
            if (materialButton != null) {
                i = R.id.activity_main__gift_from_being_invited_dialog__message;
                AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(view, i);
                if (appCompatTextView != null) {
                    i = R.id.activity_main__gift_from_being_invited_dialog__title;
                    AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(view, i);
                    if (appCompatTextView2 != null) {
                        // The root view itself must be a LinearLayout, or this cast throws.
                        return new GiftDialogBinding((LinearLayout) view, circularContactView, materialButton, appCompatTextView, appCompatTextView2);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; after Log2.fail the method returns null.
        Log2.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    @NonNull
    public static GiftDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated with attachToParent false so bind receives the layout root itself; when z is
        // true the view is added to viewGroup by hand, so viewGroup must then be non-null.
        View view = layoutInflater.inflate(R.layout.activity_main__gift_from_being_invited_dialog, viewGroup, false);
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
