/*
 * Binds the after-call list item layout to typed fields: a LinearLayout root holding an image, a
 * progress image and two text views. inflate builds the view tree and hands it to bind. bind looks
 * up each child by ID in a fixed order and builds the binding only when all four exist. Otherwise
 * it logs the resource name of the first missing child and returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zendesk.chat.R;

public final class AfterCallListItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final AppCompatImageView progressBar;
    @NonNull
    public final TextView subTextView;
    @NonNull
    public final TextView textView;

    @NonNull
    public static AfterCallListItemBinding bind(@NonNull View view) {
        // i tracks the ID being looked up so that a failed lookup is named in the error; e.g. if
        // image and progressBar are found but subTextView is not, i holds subTextView's ID at the
        // log call and textView is never searched.
        int i = R.id.image;
        AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(view, R.id.image);
        if (appCompatImageView != null) {
            i = com.dormezo.syncmeapp.R.id.progressBar;
            AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(view, com.dormezo.syncmeapp.R.id.progressBar);
            if (appCompatImageView2 != null) {
                i = com.dormezo.syncmeapp.R.id.subTextView;
                TextView textView = ViewBindings.findChildViewById(view, com.dormezo.syncmeapp.R.id.subTextView);
                if (textView != null) {
                    i = com.dormezo.syncmeapp.R.id.textView;
                    TextView textView2 = ViewBindings.findChildViewById(view, com.dormezo.syncmeapp.R.id.textView);
                    if (textView2 != null) {
                        // The cast assumes the passed view is the layout's LinearLayout root; any
                        // other root type throws ClassCastException.
                        return new AfterCallListItemBinding((LinearLayout) view, appCompatImageView, appCompatImageView2, textView, textView2);
                    }
                }
            }
        }
        Log2.error("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    @NonNull
    public static AfterCallListItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false lets the parent's layout params apply while leaving
        // the attach decision to z.
        View inflate = layoutInflater.inflate(com.dormezo.syncmeapp.R.layout.activity_after_call__horizontal_style__list_item, viewGroup, false);
        // When z is true, viewGroup must be non-null, since addView is called on it directly.
        if (z) viewGroup.addView(inflate);
        return bind(inflate);
    }

    public AfterCallListItemBinding(@NonNull LinearLayout linearLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2, @NonNull TextView textView, @NonNull TextView textView2) {
        this.root = linearLayout;
        this.image = appCompatImageView;
        this.progressBar = appCompatImageView2;
        this.subTextView = textView;
        this.textView = textView2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }
}
