package unnamed

import com.dormezo.caller_id.full_screen_caller_id.theme.AppInCallBackgroundViewManager
import com.dormezo.caller_id.full_screen_caller_id.theme.IAppInCallBackgroundViewManager
import dagger.Module
import dagger.Provides

/** The in-call background manager under the interface its callers inject. */
@Module
internal object ServiceMapper {
    @Provides
    fun map(impl: AppInCallBackgroundViewManager): IAppInCallBackgroundViewManager = impl
}
