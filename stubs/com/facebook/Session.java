// Stand-in for Facebook SDK 3's Session (SDK 4 and later no longer hold it; the served 3.x SDK clashes with them):
// a sign-in service that never signs in. No session is ever opened, so there is no active session.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {
    private static Session activeSession;

    private final List<String> permissions = new ArrayList<>();

    /** Null while no session is open, which is always: this stand-in opens none. */
    public static Session getActiveSession() {
        return activeSession;
    }

    public boolean isOpened() {
        return false;
    }

    public List<String> getPermissions() {
        return Collections.unmodifiableList(permissions);
    }

    /** A closed session grants nothing: the request is refused. */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        throw new UnsupportedOperationException("no open Facebook session to ask for permissions");
    }

    /** Takes a result of the sign-in or permission screen; none is ever started, so none is this session's. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class NewPermissionsRequest {
        final Activity activity;
        final List<String> permissions;
        int requestCode;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public NewPermissionsRequest setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }
}
