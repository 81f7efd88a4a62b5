package com.dormezo.sn_managers.base.entities;

import com.dormezo.syncmecore.users.IUser;

import java.util.ArrayList;

/**
 * The user
 */
public interface ISMSNCurrentUser extends IUser {
	/**
	 * Declared as ArrayList, so callers get a concrete, resizable list type.
	 */
	ArrayList<String> getEmails();
}
