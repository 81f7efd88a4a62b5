/*
 * Binds the generic cached-data contract to the LN current-user and friend entity types.
 */
package com.dormezo.sn_managers.ln.api;

import com.dormezo.sn_managers.base.api.ISMSNCachableMethods;
import com.dormezo.sn_managers.ln.entities.LNCurrentUser;
import com.dormezo.sn_managers.ln.entities.LNFriendUser;

public interface ILNCachableMethods extends ISMSNCachableMethods<LNCurrentUser,LNFriendUser>{

}
