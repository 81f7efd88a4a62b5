package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

/**
 * View binding of dialog_helpdesk_email_registraion: a switcher between the loader and the e-mail input.
 */
public final class DialogHelpDeskEmailBinding implements ViewBinding {
    @NonNull
    private final ViewSwitcher rootView;
    @NonNull
    public final ViewSwitcher loaderSwitcher;
    @NonNull
    public final FrameLayout loaderContainer;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final EditText emailInput;

    private DialogHelpDeskEmailBinding(@NonNull ViewSwitcher rootView, @NonNull FrameLayout loaderContainer, @NonNull LinearLayout contentLayout, @NonNull EditText emailInput) {
        this.rootView = rootView;
        this.loaderSwitcher = rootView;
        this.loaderContainer = loaderContainer;
        this.contentLayout = contentLayout;
        this.emailInput = emailInput;
    }

    @Override
    @NonNull
    public ViewSwitcher getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogHelpDeskEmailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogHelpDeskEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_helpdesk_email_registraion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogHelpDeskEmailBinding bind(@NonNull View rootView) {
        int id = R.id.loading_layout;
        FrameLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
        if (loaderContainer != null) {
            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = R.id.dialog_helpdesk_email_registraion__emailEditText;
                EditText emailInput = ViewBindings.findChildViewById(rootView, id);
                if (emailInput != null) {
                    return new DialogHelpDeskEmailBinding((ViewSwitcher) rootView, loaderContainer, contentLayout, emailInput);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
