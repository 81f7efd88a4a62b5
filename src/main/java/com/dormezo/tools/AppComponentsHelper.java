package com.dormezo.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.app.NavUtils;
import android.util.TypedValue;

public class AppComponentsHelper {

    /**
     * Go up to the top-activity without re-creating the whole back-stack
     *
     * @param activity Activity from which we need to go up
     */
    public static void goUpToTopActivity(final Activity activity) {
        // The activity must declare a parent activity, or this intent is null and setFlags throws.
        final Intent upIntent = NavUtils.getParentActivityIntent(activity);
        // CLEAR_TOP with SINGLE_TOP reuses an existing parent instance and drops the activities
        // above it instead of creating a new parent.
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NavUtils.navigateUpTo(activity, upIntent);
    }

    /**
     * Enable or Disable an app-component from the app's manifest
     *
     * @param context    Current context of the app (any context will do)
     * @param component  The component we wish to enable\disable
     * @param setEnabled TRUE for enabling the component, FALSE for disabling
     */
    public static void setEnableAppComponent(Context context, Class<?> component, boolean setEnabled) {
        final ComponentName componentName = new ComponentName(context, component);

        // DONT_KILL_APP keeps the app process running while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(
                componentName,
                setEnabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
        );
    }

    /**
     * @param context   Current context of the app (any context will do)
     * @param component The component we wish to query its state
     */
    public static AppComponentState getAppComponentState(Context context, Class<?> component) {
        final ComponentName componentName = new ComponentName(context, component);

        switch (context.getPackageManager().getComponentEnabledSetting(componentName)) {
            case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                return AppComponentState.ENABLED;

            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
                return AppComponentState.DISABLED;

            // COMPONENT_ENABLED_STATE_DEFAULT and any other state, such as DISABLED_USER, are all
            // reported as DEFAULT.
            default:
                return AppComponentState.DEFAULT;
        }
    }

    /**
     * A null or finishing activity counts as gone. isDestroyed exists only from API 17, so older
     * devices rely on isFinishing alone.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isActivityFinishingOrDestroyed(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }

        return false;
    }

    /**
     * Resolves a theme attribute to the resource id it points to; attr 0 returns 0 without
     * touching the theme.
     */
    public static int getResIdFromAttribute(final Activity activity, final int attr) {
        if (attr == 0) {
            return 0;
        }
        final TypedValue typedvalueattr = new TypedValue();
        activity.getTheme().resolveAttribute(attr, typedvalueattr, true);
        return typedvalueattr.resourceId;
    }

    public enum AppComponentState {
        ENABLED, DISABLED, DEFAULT
    }

}
