package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import javax.inject.Named
import javax.inject.Singleton
import me.sync.notifications.NotificationListenerDelegate

// Exposes implementations under their interfaces and provides shared instances.
class CidServiceModuleBindings {

    @Singleton
    fun bindContactSource(
        impl: DeviceContactRepository
    ): ReadableContacts {
        return impl
    }

    @Singleton
    fun bindProvider(
        impl: PhoneNumberHelper
    ): PhoneNumberFormatter {
        return impl
    }

    @Singleton
    fun bindNewSource(
        impl: CallStateServiceWatcher
    ): CallStateSource {
        return impl
    }

    @Singleton
    fun bindAnnouncer(
        impl: PhoneCallStateTracker
    ): NotificationCallStateDelegate {
        return impl
    }

    @Singleton
    fun bindAppSettings(
        impl: ContextProvider
    ): ContextProvider2 {
        return impl
    }

    @Singleton
    fun bindNumberRepository(
        impl: BlockingPolicy
    ): NumberBlockChecker2 {
        return impl
    }

    @Singleton
    fun bindIconRepository(
        impl: AppInitializer
    ): Initializable {
        return impl
    }

    @Singleton
    fun provideGson(): Gson {
        return Gson()
    }

    @Named(NAMED_HANDLERS_SCOPE)
    fun provideHandlersScope(): ResettableScope {
        return ResettableScope.create()
    }

    @Singleton
    fun bindNotificationSource(
        impl: PermissionChecker2
    ): PermissionChecker {
        return impl
    }

    /**
     * Same shape as the handlers scope; only the name separates the two bindings.
     */
    @Named(NAMED_ICONS_SCOPE)
    fun provideIconsScope(): ResettableScope {
        return ResettableScope.create()
    }

    @Singleton
    fun bindFileStore(
        impl: TelephonyCallEnder
    ): Condition {
        return impl
    }

    fun bindAction(
        delegate: CidNotificationActionHandler
    ): ActionHandler {
        return delegate
    }

    @Singleton
    fun bindLogDelegate(
        delegate: NotificationListenerDelegate
    ): CallNotificationHost {
        return delegate
    }

    /**
     * The "cid" qualifier separates these preferences from any other SharedPreferences binding.
     */
    @Named("cid")
    @Singleton
    fun providePreferences(context: Context): SharedPreferences {
        return CallerIdPreferences.preferences(context)
    }

    @Singleton
    fun bindWatcher(
        watcher: CallerIdEventRouter
    ): EventSource {
        return watcher
    }

    @Singleton
    fun bindSyncStore(
        impl: DelegateHolderImpl
    ): DelegateHolder {
        return impl
    }

    fun bindCallEventDelegate(
        delegate: CallEventNotifier
    ): CallEventDelegate {
        return delegate
    }

    companion object {

        /**
         * These constants are private, so injection sites must repeat the same strings.
         */
        private const val NAMED_ICONS_SCOPE = "iconsScope"
        private const val NAMED_HANDLERS_SCOPE = "handlersScope"
    }
}
