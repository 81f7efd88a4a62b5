/*
 * Adds to the cachable GP contract a batch user lookup by a list of ids, an activity-driven login
 * that takes a request code, and a logout meant for worker threads.
 */
package com.dormezo.sn_managers.gp.api;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.dormezo.sn_managers.gp.entities.GPUser;

import java.util.List;

public interface IGPMethods extends IGPCachableMethods {
    List<GPUser> getBasicDataForGPUsers(final List<String> userIds);

    void loginAndWait(final FragmentActivity fragmentActivity, int requestCode);

    @WorkerThread
    void logout();
}
