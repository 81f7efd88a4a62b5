/*
 * Represents the signed-in VK user as a profile. It copies a VKUser and exposes its uid as the
 * social network id. Fields that the VK assembly does not fill (middle name, phone, user name,
 * profile URL and emails) return null, and the API level is fixed at 0.
 */
package com.dormezo.sn_managers.vk.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.entities.ISMSNCurrentUser;

import java.util.ArrayList;

public class VKCurrentUser extends VKUser implements ISMSNCurrentUser {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Copies every field of the given user, including its friend flag.
	 */
	public VKCurrentUser(@NonNull VKUser user) {
		super(user);
	}

	@Override
	public String getSocialNetworkId() {
		return getUid();
	}

	@Override
	public boolean isProfile() {
		return true;
	}

    @Override
    public String getMiddleName() {
        return null;
    }

    @Override
    public int getAPILevel() {
        return 0;
    }

    @Override
    public String getSocialNetworkTypeStr() {
        return SocialNetworkType.VK.getSocialNetworkTypeStr();
    }

    @Nullable
    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public String getSocialNetworkUserName() {
        return null;
    }

    @Override
    public String getSocialNetworkProfileUrl() {
        return null;
    }

    @Nullable
    @Override
    public ArrayList<String> getEmails() {
        return null;
    }
}
