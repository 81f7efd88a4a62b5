/*
 * Callback that receives the ResetAppFragment through onReset.
 */
package unnamed;

import com.dormezo.activities.settings.fragment_reset_app.ResetAppFragment;

public interface ResetAppListener {
  void onReset(ResetAppFragment fragment);
}
