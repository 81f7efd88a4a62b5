/*
 * Binds a dialog layout that nests three included sub-layouts (profile, action buttons, rich
 * dialog) and a ViewSwitcher. inflate merges the layout into a supplied parent and binds that
 * parent. bind resolves each piece by id in a fixed order and builds the binding only when all
 * four are present; otherwise it logs the first missing id and returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.databinding.RichDialogBinding;

public final class CustomBounceDialogBinding implements ViewBinding {
    @NonNull
    public final ChooseActionDialogBinding actionButtons;
    @NonNull
    public final ProfileDialogBinding profileDialog;
    /**
     * The view that was bound. After inflate this is the parent that was passed in, not a
     * separately inflated root.
     */
    @NonNull
    public final View root;
    @NonNull
    public final RichDialogBinding richDialog;
    @NonNull
    public final ViewSwitcher viewSwitcher;

    public CustomBounceDialogBinding(@NonNull View root, @NonNull ProfileDialogBinding profileDialog, @NonNull ChooseActionDialogBinding actionButtons, @NonNull RichDialogBinding richDialog, @NonNull ViewSwitcher viewSwitcher) {
        this.root = root;
        this.profileDialog = profileDialog;
        this.actionButtons = actionButtons;
        this.richDialog = richDialog;
        this.viewSwitcher = viewSwitcher;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.root;
    }

    @NonNull
    public static CustomBounceDialogBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (parent != null) {
            inflater.inflate(R.layout.custom_bounce_dialog, parent);
            return bind(parent);
        }
        Logger7.error("parent");
        return null;
    }

    @NonNull
    public static CustomBounceDialogBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the failure message names the first missing view.
        // For example, if the action buttons are absent, id is left at their id even though the
        // profile dialog was already bound.
        int id = R.id.contact_details_view_profile_or_wrong_profile_dialog;
        View profileView = ViewBindings.findChildViewById(rootView, R.id.contact_details_view_profile_or_wrong_profile_dialog);
        if (profileView != null) {
            // Each sub-binding is created as soon as its view is found, so a view missing later in
            // the chain discards the sub-bindings already built.
            ProfileDialogBinding profileDialog = ProfileDialogBinding.bind(profileView);
            id = R.id.contact_details_view_profile_or_wrong_profile_dialog_action_buttons;
            View actionButtonsView = ViewBindings.findChildViewById(rootView, R.id.contact_details_view_profile_or_wrong_profile_dialog_action_buttons);
            if (actionButtonsView != null) {
                ChooseActionDialogBinding actionButtons = ChooseActionDialogBinding.bind(actionButtonsView);
                id = R.id.rich_dialog;
                View richDialogView = ViewBindings.findChildViewById(rootView, R.id.rich_dialog);
                if (richDialogView != null) {
                    RichDialogBinding richDialog = RichDialogBinding.bind(richDialogView);
                    id = R.id.viewSwitcher;
                    ViewSwitcher viewSwitcher = (ViewSwitcher) ViewBindings.findChildViewById(rootView, R.id.viewSwitcher);
                    if (viewSwitcher != null) {
                        return new CustomBounceDialogBinding(rootView, profileDialog, actionButtons, richDialog, viewSwitcher);
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        Logger7.error(message);
        return null;
    }
}
