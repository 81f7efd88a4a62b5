/*
 * View binding for the white-list row layout. inflate builds the row and optionally adds it to the
 * parent. bind then finds the icon, name and phone views inside the row and wraps them with the
 * root, cast to LinearLayout. If any view is missing, the resource name of the failing ID is
 * logged via Logger7 and null is returned.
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
 * View binding for a white list item.
 */
public final class WhiteListItemBinding implements ViewBinding {
    
    @NonNull
    public final LinearLayout rootView;
    
    @NonNull
    public final AppCompatImageView iconView;
    
    @NonNull
    public final AppCompatTextView nameTextView;
    
    @NonNull
    public final AppCompatTextView phoneTextView;
    
    public WhiteListItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView iconView,
            @NonNull AppCompatTextView nameTextView, @NonNull AppCompatTextView phoneTextView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.nameTextView = nameTextView;
        this.phoneTextView = phoneTextView;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static WhiteListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent supply layout params without attaching the row; the
        // optional addView attaches it, and bind always runs on the row itself.
        View root = inflater.inflate(R.layout.fragment_white_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static WhiteListItemBinding bind(@NonNull View rootView) {
        // id records the lookup in progress. For example, when the icon is found but the name view
        // is not, id holds R.id.nameTextView and that name is logged.
        int id;
        missingId:
        {
            // The icon uses the platform ID android.R.id.icon, not an app resource ID.
            id = android.R.id.icon;
            AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, android.R.id.icon);
            if (iconView != null) {
                id = R.id.nameTextView;
                AppCompatTextView nameTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.nameTextView);
                if (nameTextView != null) {
                    id = R.id.phoneTextView;
                    AppCompatTextView phoneTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.phoneTextView);
                    if (phoneTextView != null) {
                        // The cast requires the row's root to be a LinearLayout; any other root
                        // type throws ClassCastException.
                        return new WhiteListItemBinding((LinearLayout) rootView, iconView, nameTextView, phoneTextView);
                    }
                }
            }
            // Reached only when a lookup failed, because a full match has already returned.
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        Logger7.logFormatted("Missing required view with ID: ".concat(resourceName));
        return null;
    }
}
