/*
 * Holds an LN person's profile data (names, small and big picture URLs, public uid, optional job
 * and email) as a serializable bean with plain getters and setters. The copy constructor passes
 * another user's fields through the full constructor, which is how the current-user and friend
 * subclasses are built from an LNUser. The nested job type pairs a title with a company name and
 * cannot change after construction.
 */
package com.dormezo.sn_managers.ln.entities;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.entities.ISMSNUser;

import java.io.Serializable;

public class LNUser implements ISMSNUser, Serializable {
	private static final long serialVersionUID = 1L;

	

	/**
	 * Package-private so the subclasses in this package can read the fields directly, as their
	 * toString methods do.
	 */
	String mFirstName;
    String mLastName;
    String mSmallPictureUrl;
    String mBigPictureUrl;
    String mPublicUid;
    LNUserJob mUserJob;
    String mEmail;
    /**
     * Assigned only through setFriend; no constructor sets it, so it starts false, and the copy
     * constructor does not carry it over.
     */
    boolean mIsFriend;

    /**
     * Copies references, so the copy shares the same LNUserJob instance, whose fields are final.
     */
    public LNUser(@NonNull LNUser user) {
        this(user.getFirstName(), user.getLastName(), user.getSmallImageUrl(), user.getBigPictureUrl(), user.getuId(), user.getUserJob(), user.getEmail());
    }

    public String getBigPictureUrl() {
        return mBigPictureUrl;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getSmallImageUrl() {
        return mSmallPictureUrl;
    }

    public LNUserJob getUserJob() {
        return mUserJob;
    }

    /**
     * The public uid serves as this user's identifier; the friend subclass returns it as its id.
     */
    public String getuId() {
        return mPublicUid;
    }

    @Override
    public boolean isFriend() {
        return mIsFriend;
    }

    public void setBigPictureUrl(String pBigPictureUrl) {
        mBigPictureUrl = pBigPictureUrl;
    }

    public void setEmail(String pEmail) {
        mEmail = pEmail;
    }

    public void setFirstName(String pFirstName) {
        mFirstName = pFirstName;
    }

    public void setFriend(boolean pIsFriend) {
        mIsFriend = pIsFriend;
    }

    public void setLastName(String pLastName) {
        mLastName = pLastName;
    }

    public void setPublicUid(String pPublicUid) {
        mPublicUid = pPublicUid;
    }

    public void setSmallPictureUrl(String pSmallPictureUrl) {
        mSmallPictureUrl = pSmallPictureUrl;
    }

    public void setUserJob(LNUserJob pUserJob) {
        mUserJob = pUserJob;
    }

    @NonNull
    @Override
	public String toString() {
		return "LNUser [mFirstName=" + mFirstName
				+ ", mLastName=" + mLastName + ", mSmallPictureUrl="
				+ mSmallPictureUrl + ", mBigPictureUrl=" + mBigPictureUrl
				+ ", mPublicUid=" + mPublicUid + ", mUserJob="
				+ mUserJob + "]";
	}

    @SuppressWarnings("WeakerAccess")
    public static class LNUserJob implements Serializable {

        private static final long serialVersionUID = 1L;


        final String mJobTitle;
        final String mCompanyName;

        public LNUserJob(String pJobTitle, String pCompanyName) {
            mJobTitle = pJobTitle;
            mCompanyName = pCompanyName;
        }

        public String getCompanyName() {
            return mCompanyName;
        }

        public String getJobTitle() {
            return mJobTitle;
        }

		@NonNull
		@Override
		public String toString() {
			return "LNUserJob [mJobTitle=" + mJobTitle + ", mCompanyName=" + mCompanyName + "]";
		}
    }

    /**
     * No argument is checked, so any field may end up null.
     */
    public LNUser(String firstName, String lastName, String smallPictureUrl, String bigPictureUrl, String publicUid, LNUserJob userJob, String email) {
        super();
        mFirstName = firstName;
        mLastName = lastName;
        mSmallPictureUrl = smallPictureUrl;
        mBigPictureUrl = bigPictureUrl;
        mPublicUid = publicUid;
        mUserJob = userJob;
        mEmail = email;
    }

    /**
     * Leaves every field null and the friend flag false, to be filled through the setters.
     */
    public LNUser() {
        super();
    }
}
