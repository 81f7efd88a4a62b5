/*
 * Adds a list of email addresses to the social network page details.
 */
package com.dormezo.sn_managers.base.entities;

import unnamed.SocialNetworkWebPageDetails;

import java.util.ArrayList;

/**
 * The user
 */
public interface ISMSNCurrentUser extends SocialNetworkWebPageDetails {
	/**
	 * Return type ties implementations to ArrayList rather than any List.
	 */
	ArrayList<String> getEmails();
}
