/*
 * Keeps permission handlers keyed by type name and answers whether a requested permission set is
 * granted. hasGrantedPermission builds the requested names, either the whole PermissionNames list
 * or only the default name, all lowercased. It fails unless every one of them has a GRANTED
 * handler, and then succeeds only if some other registered type, outside the requested names, is
 * also GRANTED. The check is synchronized on the store.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class PermissionStore {
    public final HashMap handlers;

    public PermissionStore() {
        this.handlers = new HashMap();
        new Handler(Looper.getMainLooper());
    }

    public final PermissionHandler getHandler(String type) {
        HashMap handler = this.handlers;
        return handler != null ? (PermissionHandler)handler.get(type) : null;
    }

    public final synchronized boolean hasGrantedPermission(boolean read) {
        ArrayList names = new ArrayList();
        if (read) {
            // Names are lowercased, so they only match handlers registered under lowercase keys.
            for (String name : (List<String>) PermissionNames.permissions) {
                names.add(name.toLowerCase());
            }
        } else {
            names.add(PermissionNames.defaultPermission.toLowerCase());
        }

        // Every requested permission has to be granted first.
        for (String name : (ArrayList<String>) names) {
            PermissionHandler handler = this.getHandler(name);
            if (handler == null || handler.status != PermissionStatus.GRANTED) {
                return false;
            }
        }

        // Then look for any other granted permission.
        HashMap registered = this.handlers;
        // For example, with read false, if only the default type is registered and granted, the
        // result is false. Adding any other granted type makes it true.
        if (registered != null && !registered.isEmpty()) {
            for (String type : (Set<String>) registered.keySet()) {
                boolean permissionFound = names.contains(type);
                if (!permissionFound) {
                    PermissionHandler handler = this.getHandler(type);
                    if (handler != null && handler.status == PermissionStatus.GRANTED) {
                        return true;
                    }
                }
            }
        }

        // Also reached when no handlers are registered.
        return false;
    }
}
