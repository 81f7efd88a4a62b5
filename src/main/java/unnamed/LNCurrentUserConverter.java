/*
 * Converter bound to LNCurrentUser. The id goes to the base class, and convertFirst only delegates
 * to the base implementation, adding non-null annotations.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.ln.entities.LNCurrentUser;
import com.dormezo.sync.sync_model.SocialNetwork;

public class LNCurrentUserConverter extends CurrentUserConverter<LNCurrentUser> {
  public LNCurrentUserConverter(long id) {
    super(id);
  }

  @Override
  @NonNull
  public SocialNetwork convertFirst(@NonNull LNCurrentUser lNCurrentUser) {
    return super.convertFirst(lNCurrentUser);
  }
}
