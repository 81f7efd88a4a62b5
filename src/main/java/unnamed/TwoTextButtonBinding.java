/*
 * Binds a two-text grid button layout to typed fields: a ConstraintLayout root with a small text
 * view and a main text view. inflate builds the layout and passes it to bind. bind requires both
 * children and otherwise logs the resource name of the first missing one and returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

public final class TwoTextButtonBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView smallTextView;
    @NonNull
    public final TextView textView;

    @NonNull
    public static TwoTextButtonBinding bind(@NonNull View view) {
        // i holds the ID under lookup, so if smallTextView exists but textView does not, the log
        // names textView.
        int i = R.id.smallTextView;
        TextView textView = ViewBindings.findChildViewById(view, R.id.smallTextView);
        if (textView != null) {
            i = R.id.textView;
            TextView textView2 = ViewBindings.findChildViewById(view, R.id.textView);
            if (textView2 != null) {
                // The cast requires the bound view to be this layout's ConstraintLayout root.
                return new TwoTextButtonBinding((ConstraintLayout) view, textView, textView2);
            }
        }
        Log2.error("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    @NonNull
    public static TwoTextButtonBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_search__grid_two_text_button, viewGroup, false);
        // viewGroup must be non-null when z is true, since addView is called on it directly.
        if (z) viewGroup.addView(inflate);
        return bind(inflate);
    }

    public TwoTextButtonBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull TextView textView2) {
        this.root = constraintLayout;
        this.smallTextView = textView;
        this.textView = textView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
