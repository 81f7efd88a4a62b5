/*
 * Tutorial step supplying the sync title string and icon drawable resources.
 */
package unnamed

import com.dormezo.syncmeapp.R

class SyncTutorialPage : BaseSearchTutorialStep() {
  override fun getTitleRes() =
    R.string.activity_registration__switching_titles__sync_v2

  override fun getIconRes() = R.drawable.fragment_sync_tutorial
}
