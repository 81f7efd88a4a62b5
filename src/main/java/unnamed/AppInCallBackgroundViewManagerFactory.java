/*
 * Dagger factory for the IAppInCallBackgroundViewManager binding. get takes the concrete manager
 * from the stored provider and hands it to provideManager, which maps it through
 * ServiceMapper.INSTANCE and fails through checkNotNullFromProvides if the result is null. create
 * and the constructor only store the provider, so each get call asks the provider again.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.dormezo.caller_id.full_screen_caller_id.theme.AppInCallBackgroundViewManager;
import com.dormezo.caller_id.full_screen_caller_id.theme.IAppInCallBackgroundViewManager;

import javax.inject.Provider;

public final class AppInCallBackgroundViewManagerFactory implements Factory<IAppInCallBackgroundViewManager> {

    public final Provider<AppInCallBackgroundViewManager> provider;

    @Override
    public final IAppInCallBackgroundViewManager get() {
        return provideManager(provider.get());
    }

    public static IAppInCallBackgroundViewManager provideManager(AppInCallBackgroundViewManager innerManager) {
        return Preconditions.checkNotNullFromProvides(ServiceMapper.INSTANCE.map(
                innerManager
        ));
    }

    public AppInCallBackgroundViewManagerFactory(Provider<AppInCallBackgroundViewManager> provider) {

        this.provider = provider;
    }

    public static AppInCallBackgroundViewManagerFactory create(Provider<AppInCallBackgroundViewManager> provider) {
        return new AppInCallBackgroundViewManagerFactory(provider);
    }

}
