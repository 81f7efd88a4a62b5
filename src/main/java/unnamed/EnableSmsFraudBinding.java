package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

/** View binding of activity_main__enable_sms_fraud_list_item. */
public final class EnableSmsFraudBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final Button enableButton;

    private EnableSmsFraudBinding(@NonNull View rootView, @NonNull TextView title, @NonNull Button enableButton) {
        this.rootView = rootView;
        this.title = title;
        this.enableButton = enableButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static EnableSmsFraudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main__enable_sms_fraud_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EnableSmsFraudBinding bind(@NonNull View rootView) {
        TextView title = ViewBindings.findChildViewById(rootView, R.id.titleText);
        Button enableButton = ViewBindings.findChildViewById(rootView, R.id.btnEnableNow);
        if (title == null || enableButton == null) {
            int id = title == null ? R.id.titleText : R.id.btnEnableNow;
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return new EnableSmsFraudBinding(rootView, title, enableButton);
    }
}
