/*
 * Dagger module that provides, under the name dialerFragment, a RoleRequester for the dialer role,
 * built from the fullscreen and lock-screen permission handlers, analytics, the host and the
 * current activity.
 */
package unnamed

import dagger.Module
import dagger.Provides
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.dormezo.utils.analytics.Analytics
import javax.inject.Named

@Module
object DialerFragmentModule {

    @Provides
    @Named("dialerFragment")
    fun createDialerFragment(
        fullscreenPermissionHandler: FullScreenIntentPrompt,
        activity: Activity,
        host: FragmentRegistryOwner,
        lockScreenPermissionHandler: LockScreenPermissionHandler,
        analytics: Analytics,
    ) =
        RoleRequester(
            fullscreenPermissionHandler,
            lockScreenPermissionHandler,
            analytics,
            activity as FragmentActivity,
            RoleType.ROLE_DIALER,
            host
        )
}
