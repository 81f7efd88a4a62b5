/*
 * Base activity that keeps the action bar area laid out left-to-right even when the device
 * configuration is right-to-left. onCreate sets the window's decor view to LTR,
 * setSupportActionBar does the same for the toolbar it records, and startActionMode starts action
 * modes on that toolbar when one is set and flips the action mode bar to LTR. Each direction
 * change only runs on API 17 and above and only when the configuration's layout direction is RTL.
 */
package com.dormezo.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.View;

import syncmeapp.dormezo.com.syncmetools.R;

public abstract class BaseActionBarActivity extends AppCompatActivity implements ToolbarProvider {

    protected androidx.appcompat.widget.Toolbar mToolbar;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout direction APIs only exist from API 17, so the version check comes first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode actionMode;

        if (mToolbar != null) {
            // With a toolbar set, the action mode starts from the toolbar view rather than from
            // the activity.
            actionMode = mToolbar.startActionMode(callback);
        } else {
            actionMode = super.startActionMode(callback);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // Looks the action mode bar up by id once the mode has started; if it is not found,
            // nothing is changed.
            View actionBarView = findViewById(R.id.action_mode_bar);
            if (actionBarView != null) {
                actionBarView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        return actionMode;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void setSupportActionBar(androidx.appcompat.widget.Toolbar toolbar) {
        // Stored before the direction check so getToolbar and startActionMode use it even when
        // null is passed.
        mToolbar = toolbar;

        if (mToolbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mToolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // The direction is set before the toolbar is handed to the support action bar.
        super.setSupportActionBar(toolbar);
    }

    @Override
    public androidx.appcompat.widget.Toolbar getToolbar() {
        return mToolbar;
    }
}
