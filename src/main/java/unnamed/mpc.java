package unnamed;

import android.app.Service;

/** A service's component manager. */
public class mpc extends ServiceComponentManager {
  public mpc(Service service) {
    super(service);
  }
}
