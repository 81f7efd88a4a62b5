package com.dormezo.sn_managers.base.api;

import androidx.annotation.Nullable;

import com.dormezo.general.objects.NetworkObject;

import java.util.List;

/**
 * A manager whose friends can be sent to the server, so the server can give them back later.
 */
public interface IServerRestorable {
    /**
     * The cached friends in the form the server stores, or null when there are none.
     */
    @Nullable
    List<NetworkObject> getFriendsForServer();
}
