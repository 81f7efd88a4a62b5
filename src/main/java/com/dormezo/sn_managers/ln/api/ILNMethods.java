package com.dormezo.sn_managers.ln.api;

import com.dormezo.sn_managers.ln.entities.LNUser;

import java.util.List;

/**
 * Adds to the cachable methods a call that the cache itself does not provide.
 */
public interface ILNMethods extends ILNCachableMethods {
	
	/**
	 * Get basic data for the given UIDs in order to get basic data for our friends
	 * @param uIdsCommaSeparated the uids
	 * @return a list of friends with basic data like: name, profile picture, etc..
	 */
	List<LNUser> getBasicDataForLNUsers(List<String> uIdsCommaSeparated);
}
