/*
 * Wraps a GPUser as a friend entity, exposing its uid as the ISMSNFriendUser id, with copy and
 * empty constructors and a toString that dumps the inherited fields.
 */
package com.dormezo.sn_managers.gp.entities

import com.dormezo.sn_managers.base.entities.ISMSNFriendUser

class GPFriendUser : GPUser, ISMSNFriendUser {

    /**
     * Null whenever the wrapped user has no uid.
     */
    override fun getId(): String? = uid

    /**
     * A constructor from a [GPUser] object
     *
     * @param user a [GPUser] object
     */
    constructor(user: GPUser) : super(user)

    /**
     * A constructor.
     */
    constructor() : super()

    /**
     * Labels carry an m prefix, but the values come from the inherited properties.
     */
    override fun toString(): String {
        return ("GPFriendUser [" + "mBirthday=" + birthday + ", "
                + "mDevices=" + devices + ", " + "mFirstName="
                + firstName + ", " + "mGender=" + gender + ", "
                + "mLastName=" + lastName + ", "
                + "mSmallImageUrl=" + smallImageUrl + ", "
                + "mUid=" + uid + ", " + "mWebsite=" + website
                + ", " + "mWorkList=" + workList + ", "
                + "mBigImageUrl=" + bigImageUrl + ", "
                + "mLocation=" + location + "" + "]")
    }

    companion object {
        private val serialVersionUID = 1L
    }
}
