/*
 * Shows a caller-chosen layout as a full-screen dialog with no title and a transparent background,
 * dismissed by tapping anywhere on it. setLayoutResource must be called before show; the id is
 * written to saved state and read back in onCreateView, so a recreated dialog inflates the same
 * layout.
 */
package com.dormezo.birthdays.ui.fragments.greetingcards;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class TutorialDialogFragment extends DialogFragment {
    private static final String KEY_LAYOUT_RESOURCE = "layoutResource";
    private int mLayoutResource;

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, once the dialog window exists; MATCH_PARENT both ways makes it cover
        // the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Must be called before show(). The value is kept in the saved instance state, so a recreated
     * instance inflates the same layout.
     */
    public void setLayoutResource(final int layoutResource) {
        mLayoutResource = layoutResource;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LAYOUT_RESOURCE, mLayoutResource);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to the current field when the key is absent.
            mLayoutResource = savedInstanceState.getInt(KEY_LAYOUT_RESOURCE, mLayoutResource);
        }
        final View rootView = inflater.inflate(mLayoutResource, container, false);

        Dialog dialog = getDialog();
        // requestFeature has to come before the window content is set, which the dialog does only
        // after onCreateView returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Tapping anywhere on the inflated layout dismisses the dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        return rootView;
    }
}
