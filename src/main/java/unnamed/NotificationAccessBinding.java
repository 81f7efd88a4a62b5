package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

/** View binding of activity_main__notification_access_list_item. */
public final class NotificationAccessBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView closeButton;

    private NotificationAccessBinding(@NonNull View rootView, @NonNull ImageView closeButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationAccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main__notification_access_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationAccessBinding bind(@NonNull View rootView) {
        ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.closeButton)));
        }
        return new NotificationAccessBinding(rootView, closeButton);
    }
}
