package com.dormezo.sn_managers.base.entities;

/**
 * Only an id is required of a friend. Every other field is left to implementers.
 */
public interface ISMSNFriendUser {
    /**
     * @return - uid of the friend
     */
    String getId();
}
