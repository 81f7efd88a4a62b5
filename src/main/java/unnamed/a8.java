package unnamed;

import android.app.Activity;

/** Activity component manager; c() runs from onCreate and a() from onDestroy. */
public class a8 extends ActivityComponentManager {
  public a8(Activity activity) {
    super(activity);
  }

  public void c() {
    initSavedStateHandles();
  }

  public void a() {
    clearSavedStateHandleHolder();
  }
}
