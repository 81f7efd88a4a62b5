package unnamed;

import androidx.fragment.app.Fragment;

/** A fragment's component manager. */
public class rs5 extends ComponentManager {
  public rs5(Fragment fragment) {
    super(fragment);
  }
}
