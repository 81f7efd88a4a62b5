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

/** View binding of activity_main__telegram_sync_list_item. */
public final class ExtraItemTelegramSyncBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView closeButton;

    private ExtraItemTelegramSyncBinding(@NonNull View rootView, @NonNull ImageView closeButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ExtraItemTelegramSyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main__telegram_sync_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExtraItemTelegramSyncBinding bind(@NonNull View rootView) {
        ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.closeButton)));
        }
        return new ExtraItemTelegramSyncBinding(rootView, closeButton);
    }
}
