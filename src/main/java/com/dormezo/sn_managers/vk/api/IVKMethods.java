/*
 * Full VK operation set: the cached queries plus user lookup by id, invitations, logout and wall
 * posting.
 */
package com.dormezo.sn_managers.vk.api;

import com.dormezo.sn_managers.vk.entities.VKFriendUser;
import com.dormezo.sn_managers.vk.entities.VKUser;

import java.util.Collection;
import java.util.List;

public interface IVKMethods extends IVKCachableMethods {

    List<VKUser> getBasicDataForVKUsers(List<String> userIds);

    void inviteVKFriendsToUseDormeZo(Collection<VKFriendUser> friends, String inviteMsg);

    void logout();

    void postMessageAndPhotoOnWall(String message, String title, String imageUrl);
}
