/*
 * Wraps an LN user as the signed-in profile for the shared current-user contract. Its fields are
 * copied through the LNUser copy constructor, and the contract's extra queries get fixed answers:
 * the LinkedIn network type, the public uid as network id, API level zero, and null for middle
 * name, phone, profile URL, user name and emails.
 */
package com.dormezo.sn_managers.ln.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.entities.ISMSNCurrentUser;

import java.io.Serializable;
import java.util.ArrayList;

public class LNCurrentUser extends LNUser implements ISMSNCurrentUser, Serializable {
	private static final long serialVersionUID = 1L;

    public LNCurrentUser(@NonNull LNUser user) {
        super(user);
    }

    @Override
	public int getAPILevel() {
        return 0;
    }

    @Override
	public String getMiddleName() {
        return null;
    }

    @Override
	@Nullable
	public String getPhoneNumber() {
        return null;
    }

    @Override
	public String getSocialNetworkId() {
        return getuId();
    }

    @Override
	public String getSocialNetworkProfileUrl() {
        return null;
    }

    @Override
	public String getSocialNetworkTypeStr() {
        return SocialNetworkType.LINKEDIN.getSocialNetworkTypeStr();
    }

    @Override
	public String getSocialNetworkUserName() {
        return null;
    }

    @Override
	public ArrayList<String> getEmails() {
        return null;
    }

    @Override
	@NonNull
	public String toString() {
		// The text lists names, pictures, uid and job but leaves out the email and the friend
		// flag.
		return "LNCurrentUser [mFirstName=" + mFirstName
				+ ", mLastName=" + mLastName + ", mSmallPictureUrl="
				+ mSmallPictureUrl + ", mBigPictureUrl=" + mBigPictureUrl
				+ ", mPublicUid=" + mPublicUid + ", mUserJob="
				+ mUserJob + "]";
	}

    @Override
    public boolean isProfile() {
        return true;
    }
}
