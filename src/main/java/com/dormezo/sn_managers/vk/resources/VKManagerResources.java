/*
 * Lists the permission scopes of this manager and joins them into one space-separated string.
 */
package com.dormezo.sn_managers.vk.resources;

import com.dormezo.sn_managers.base.resources.SMSNManagerResources;

public class VKManagerResources implements SMSNManagerResources {

    /**
     * Each constant maps to its lowercase scope string.
     */
    public enum VKPermission {
        FRIENDS("friends"),
        PHOTOS("photos"),
        WALL("wall"),
        OFFLINE("offline");

        private final String mPermission;

        VKPermission(String permission) {
            mPermission = permission;
        }

        public String getPermission() {
            return mPermission;
        }
    }

    /**
     * Joins the scopes in declaration order, giving "friends photos wall offline"; trim drops the
     * final space.
     */
    public String getPermissions() {
        StringBuilder builder = new StringBuilder();
        for(VKPermission p:VKPermission.values()) {
            builder.append(p.getPermission());
            builder.append(" ");
        }
        return builder.toString().trim();
    }

}
