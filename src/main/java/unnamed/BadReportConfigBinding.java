/*
 * View binding for the bad-report recording-config dialog. inflate builds the layout, and bind
 * looks up the title, the description and two buttons by ID and keeps them in fields. getRoot
 * returns the root ConstraintLayout. The lookups run in that order and stop at the first missing
 * view, which is reported and then thrown as NullPointerException, so a returned binding always
 * has every field set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dormezo.syncmeapp.R;

public final class BadReportConfigBinding implements ViewBinding {

    @NonNull
    public final AppCompatTextView badReportTitleTextView;

    @NonNull
    public final AppCompatTextView descTextView;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton settingsButton;

    @NonNull
    public final MaterialButton turnOffButton;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public BadReportConfigBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2, @NonNull MaterialButton materialButton, @NonNull MaterialButton materialButton2) {
        this.rootView = constraintLayout;
        this.badReportTitleTextView = appCompatTextView;
        this.descTextView = appCompatTextView2;
        this.settingsButton = materialButton;
        this.turnOffButton = materialButton2;
    }

    @NonNull
    public static BadReportConfigBinding bind(@NonNull View view) {
        // i is reassigned before each lookup so the failure path names the view that failed. For
        // example, if both text views are found but the settings button is not, the message names
        // R.id.settingsButton's resource.
        int i = R.id.badReportTitleTextView;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.badReportTitleTextView);
        if (appCompatTextView != null) {
            i = R.id.descTextView;
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.descTextView);
            if (appCompatTextView2 != null) {
                i = R.id.settingsButton;
                MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.settingsButton);
                if (materialButton != null) {
                    i = R.id.turnOffButton;
                    MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.turnOffButton);
                    if (materialButton2 != null) {
                        // The root is cast rather than looked up, and it must be a
                        // ConstraintLayout or the cast throws.
                        return new BadReportConfigBinding((ConstraintLayout) view, appCompatTextView, appCompatTextView2, materialButton, materialButton2);
                    }
                }
            }
        }
        // Reached only when a lookup returned null. It reports the resource name and then throws,
        // so bind never returns null.
        String missingId = view.getResources().getResourceName(i);
        ErrorReporter.report("Missing required view with ID: ".concat(missingId));
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BadReportConfigBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Short form with no parent and no attaching.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static BadReportConfigBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflation never attaches. When z is true the view is added to viewGroup by hand before
        // bind runs, so z true needs a non-null viewGroup.
        View viewInflate = layoutInflater.inflate(R.layout.dialog_report_recording_config__bad_report, viewGroup, false);
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
