/*
 * Dagger module whose providers mostly return an injected implementation typed as the interface
 * that consumers ask for, so the graph resolves each interface to that class. Thirteen providers
 * are singletons. The two ResettableScope providers and the action and call-event delegates are
 * unscoped, so Dagger calls them again for each injection. The two ResettableScope bindings share
 * a type and are told apart by their named qualifiers.
 */
package unnamed

import dagger.Module
import dagger.Provides
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import javax.inject.Named
import javax.inject.Singleton
import me.sync.notifications.NotificationListenerDelegate

// Exposes implementations under their interfaces and provides shared instances.
@Module
class CidServiceModuleBindings {

    @Provides
    @Singleton
    fun bindContactSource(
        impl: DeviceContactRepository
    ): DeviceContactRepository2 {
        return impl
    }

    // Not a binding: PhoneNumberModule.providePhoneNumberUtilEx binds PhoneNumberFormatter.
    @Singleton
    fun bindProvider(
        impl: PhoneNumberHelper
    ): PhoneNumberFormatter {
        return impl
    }

    @Provides
    @Singleton
    fun bindNewSource(
        impl: CallStateServiceWatcher
    ): CallStateSource {
        return impl
    }

    @Provides
    @Singleton
    fun bindAnnouncer(
        impl: PhoneCallStateTracker
    ): NotificationCallStateDelegate {
        return impl
    }

    @Provides
    @Singleton
    fun bindAppSettings(
        impl: ContextProvider
    ): ContextProvider2 {
        // Adapts ContextProvider to ContextProvider2, and both methods read impl.context on every
        // call rather than caching it.
        return object : ContextProvider2 {
            override fun getContext() = impl.context
            override fun invoke() = impl.context
        }
    }

    @Provides
    @Singleton
    fun bindNumberRepository(
        impl: BlockingPolicy
    ): NumberBlockChecker2 {
        return impl
    }

    @Provides
    @Singleton
    fun bindIconRepository(
        impl: AppInitializer
    ): Initializable {
        return impl
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        // One shared Gson with default settings for the whole component.
        return Gson()
    }

    @Provides
    @Named(NAMED_HANDLERS_SCOPE)
    fun provideHandlersScope(): ResettableScope {
        return ResettableScope.create()
    }

    @Provides
    @Singleton
    fun bindNotificationSource(
        impl: PermissionChecker2
    ): PermissionChecker {
        return impl
    }

    @Provides
    @Named(NAMED_ICONS_SCOPE)
    fun provideIconsScope(): ResettableScope {
        return ResettableScope.create()
    }

    @Provides
    @Singleton
    fun bindFileStore(
        impl: TelephonyCallEnder
    ): Condition {
        return impl
    }

    @Provides
    fun bindAction(
        delegate: CidNotificationActionHandler
    ): ActionHandler {
        return delegate
    }

    @Provides
    @Singleton
    fun bindLogDelegate(
        delegate: NotificationListenerDelegate
    ): CallNotificationHost {
        return delegate
    }

    @Provides
    @Named("cid")
    @Singleton
    fun providePreferences(context: Context): SharedPreferences {
        return CallerIdPreferences.preferences(context)
    }

    @Provides
    @Singleton
    fun bindWatcher(
        watcher: CallerIdEventRouter
    ): EventSource {
        return watcher
    }

    @Provides
    @Singleton
    fun bindSyncStore(
        impl: DelegateHolderImpl
    ): DelegateHolder {
        return impl
    }

    @Provides
    fun bindCallEventDelegate(
        delegate: CallEventNotifier
    ): CallEventDelegate {
        return delegate
    }

    companion object {

        /**
         * Private, so injection sites elsewhere must repeat these exact strings in their Named
         * qualifiers.
         */
        private const val NAMED_ICONS_SCOPE = "iconsScope"
        private const val NAMED_HANDLERS_SCOPE = "handlersScope"
    }
}
