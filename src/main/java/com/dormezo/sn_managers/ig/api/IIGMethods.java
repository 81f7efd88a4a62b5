/*
 * Full Instagram manager contract: the cachable operations plus a basic data lookup by user ids.
 */
package com.dormezo.sn_managers.ig.api;

import com.dormezo.sn_managers.ig.entities.IGUser;

import java.util.List;

public interface IIGMethods extends IIGCachableMethods {
    List<IGUser> getBasicDataForIGUsers(List<String> instagramUserIds);
}
