package unnamed;

import com.dormezo.activities.invite_friends.InviteFriendsActivity;

/** Injects the members of {@link InviteFriendsActivity}; implemented by the component that owns it. */
public interface InviteFriendsComponent {
  void inject(InviteFriendsActivity inviteFriendsActivity);
}
