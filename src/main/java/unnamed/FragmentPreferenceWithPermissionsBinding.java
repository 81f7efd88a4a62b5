package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

/**
 * View binding of fragment_preference_with_permissions: a switcher between the no-permission view
 * (icon, description, grant button) and the preferences, which the fragment adds.
 */
public final class FragmentPreferenceWithPermissionsBinding implements ViewBinding {
    @NonNull
    private final ViewAnimator rootView;
    @NonNull
    public final ViewAnimator viewSwitcher;
    @NonNull
    public final NoPermissionBinding includeNoPermission;

    private FragmentPreferenceWithPermissionsBinding(@NonNull ViewAnimator rootView, @NonNull NoPermissionBinding includeNoPermission) {
        this.rootView = rootView;
        this.viewSwitcher = rootView;
        this.includeNoPermission = includeNoPermission;
    }

    @Override
    @NonNull
    public ViewAnimator getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPreferenceWithPermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_preference_with_permissions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPreferenceWithPermissionsBinding bind(@NonNull View rootView) {
        int id = R.id.fragment_preference_with_permissions__noPermissionView;
        LinearLayout noPermissionView = ViewBindings.findChildViewById(rootView, id);
        if (noPermissionView != null) {
            id = android.R.id.icon;
            ImageView imagePermissionType = ViewBindings.findChildViewById(noPermissionView, id);
            if (imagePermissionType != null) {
                id = android.R.id.message;
                TextView permissionDescription = ViewBindings.findChildViewById(noPermissionView, id);
                if (permissionDescription != null) {
                    id = android.R.id.button1;
                    Button buttonGrantPermission = ViewBindings.findChildViewById(noPermissionView, id);
                    if (buttonGrantPermission != null) {
                        return new FragmentPreferenceWithPermissionsBinding((ViewAnimator) rootView,
                                new NoPermissionBinding(noPermissionView, imagePermissionType, permissionDescription, buttonGrantPermission));
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** The no-permission view: what is missing and the button that asks for it. */
    public static final class NoPermissionBinding implements ViewBinding {
        @NonNull
        private final LinearLayout rootView;
        @NonNull
        public final ImageView imagePermissionType;
        @NonNull
        public final TextView permissionDescription;
        @NonNull
        public final Button buttonGrantPermission;

        NoPermissionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imagePermissionType, @NonNull TextView permissionDescription, @NonNull Button buttonGrantPermission) {
            this.rootView = rootView;
            this.imagePermissionType = imagePermissionType;
            this.permissionDescription = permissionDescription;
            this.buttonGrantPermission = buttonGrantPermission;
        }

        @Override
        @NonNull
        public LinearLayout getRoot() {
            return rootView;
        }
    }
}
