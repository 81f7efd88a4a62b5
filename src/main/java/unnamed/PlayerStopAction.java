/*
 * Action callback that, when invoked, deactivates the held CallController2 by calling
 * setActive(false).
 */
package unnamed;

public final class PlayerStopAction implements ActionCallback {

  public final CallController2 player;

  public PlayerStopAction(CallController2 player) {
    this.player = player;
  }

  @Override
  public final void invoke() {
    player.setActive(false);
  }
}
