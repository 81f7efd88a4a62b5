/*
 * Supplies Dagger with two RoleRequester bindings that differ only in the role they request, call
 * screening or dialer, and are told apart by their @Named qualifier. Both are built from the same
 * injected prompts, registry and analytics.
 */
package unnamed

import dagger.Module
import dagger.Provides
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.dormezo.utils.analytics.Analytics
import javax.inject.Named

@Module
object CallRoleModule {

    @Provides
    @Named("ScreeningActivity")
    fun provideScreeningActivityRoleRequester(
        fullscreenPermissionHandler: FullScreenIntentPrompt,
        activity: Activity,
        host: ActivityOwnerRegistry,
        lockScreenPermissionHandler: LockScreenPermissionHandler,
        analytics: Analytics,
    ): RoleRequester {
        // The injected Activity is cast to FragmentActivity, so injecting from any other activity
        // type throws ClassCastException here.
        return RoleRequester(fullscreenPermissionHandler, lockScreenPermissionHandler, analytics, activity as FragmentActivity, RoleType.ROLE_CALL_SCREENING, host)
    }

    @Provides
    @Named("DialerActivity")
    fun provideDialerActivityRoleRequester(fullscreenPermissionHandler: FullScreenIntentPrompt,
        activity: Activity,
        host: ActivityOwnerRegistry,
        lockScreenPermissionHandler: LockScreenPermissionHandler,
        analytics: Analytics,
    ): RoleRequester {
        return RoleRequester(fullscreenPermissionHandler, lockScreenPermissionHandler, analytics, activity as FragmentActivity, RoleType.ROLE_DIALER, host)
    }
}
