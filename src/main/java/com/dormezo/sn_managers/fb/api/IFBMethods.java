package com.dormezo.sn_managers.fb.api;

import androidx.fragment.app.FragmentActivity;

import com.dormezo.sn_managers.fb.entities.FBUser;

import java.util.List;

/**
 * Adds login, logout and a bulk user lookup to the cached reads it inherits from
 * IFBCachableMethods.
 */
public interface IFBMethods extends IFBCachableMethods {

    /**
     * logout
     */
     void logout();


    /**
     * starts the login process and waits for result
     *
     * @param activity activity used to prompt the user
     * @param requestCode request code of the login request
     */
     void loginAndWait(FragmentActivity activity, int requestCode);

    /**
     * gets basic data of the given users
     *
     * @param uids ids of the users
     * @return basic data of the users
     */
     List<FBUser> getBasicDataForFBUsers(List<String> uids);
}
