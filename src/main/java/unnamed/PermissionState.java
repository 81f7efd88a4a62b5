package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The caller ID's permission situation on this device, read when asked: registration, the
 * permission groups and overlay it needs, the call screening role, and limited mode (caller ID
 * running with the phone permission only).
 */
public class PermissionState {
    private final Context context;

    public PermissionState(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Limited mode: the caller ID runs with fewer permissions (set by remote config). */
    public boolean isLimited() {
        return CallerIdModule.INSTANCE.isLimited();
    }

    /** All the caller ID's permission groups and the overlay are granted. */
    public boolean hasRequiredPermissions() {
        return CallerIdModule.INSTANCE.isSatisfied(context);
    }

    public boolean hasPermission() {
        return hasRequiredPermissions();
    }

    /** In limited mode, while the full permissions are missing, screens offer to grant them. */
    public boolean isPermissionModeEnabled() {
        return isLimited() && !hasRequiredPermissions();
    }

    public boolean hasRegistered() {
        return CallerIdModule.INSTANCE.isFeatureFlagEnabled();
    }

    public boolean hasSms() {
        return CallerIdModule.INSTANCE.hasSmsPermission(context);
    }

    public boolean hasSmsPermission() {
        return hasSms();
    }

    public boolean hasDrawOnTop() {
        return CallerIdModule.INSTANCE.hasOverlayPermission(context);
    }

    /**
     * The after-call screen opens from the background once the call ends, which needs the overlay
     * permission.
     */
    public boolean canShowAfterCall() {
        return hasDrawOnTop();
    }

    public boolean hasCallScreeningRole() {
        return CallerIdModule.INSTANCE.hasCallScreeningRole(context);
    }

    /** The permission groups the caller ID asks for in the current mode (phone only when limited). */
    public boolean hasCallScreeningPermissions() {
        return PermissionManager.INSTANCE.hasPermissionGroups(context, CallerIdModule.INSTANCE.getCachedPermissions());
    }

    /**
     * The call screening service takes the calls, so the during-call service is not started for
     * them as well.
     */
    public boolean isScreeningBlocked() {
        return CallerIdModule.INSTANCE.shouldRunCallScreeningService(context);
    }
}
