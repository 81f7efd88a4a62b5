package unnamed;

import android.content.Context;

/**
 * Provider that builds a new NotificationCallHandler on every get(). It caches no handler of its
 * own.
 */
public final class ServiceFactory3 implements ProviderFactory2<NotificationCallHandler> {

    /**
     * Only wraps the ten providers. No dependency is resolved until get() is called.
     */
    public static ServiceFactory3 create(BindingProvider<Context> contextProvider, BindingProvider<CallScreener> callScreenerProvider, BindingProvider<TelephonyCallEnder> telephonyCallEnderProvider, BindingProvider<ActionHandler> actionHandlerProvider, BindingProvider<CallNotificationView> callNotificationViewProvider, BindingProvider<CallOverlayListener> callOverlayListenerProvider, BindingProvider<CallStateManager> callStateManagerProvider, BindingProvider<SpamBlockerChecker> spamBlockerCheckerProvider, BindingProvider<NotificationCache> notificationCacheProvider, BindingProvider<PhoneNumberFormatter2> formatterProvider) {
        return new ServiceFactory3(contextProvider, callScreenerProvider, telephonyCallEnderProvider, actionHandlerProvider, callNotificationViewProvider, callOverlayListenerProvider, callStateManagerProvider, spamBlockerCheckerProvider, notificationCacheProvider, formatterProvider);
    }

    /**
     * Takes dependencies that are already resolved and passes them in the same order the
     * NotificationCallHandler constructor declares. Any change to that constructor's parameter
     * list must be mirrored here, in get() and in create.
     */
    public static NotificationCallHandler newInstance(Context context, CallScreener callScreener, TelephonyCallEnder telephonyCallEnder, ActionHandler actionHandler, CallNotificationView callNotificationView, CallOverlayListener callOverlayListener, CallStateManager callStateManager, SpamBlockerChecker spamBlockerChecker, NotificationCache cache, PhoneNumberFormatter2 formatter) {
        return new NotificationCallHandler(context, callScreener, telephonyCallEnder, actionHandler, callNotificationView, callOverlayListener, callStateManager, spamBlockerChecker, cache, formatter);
    }

    public final BindingProvider<Context> contextProvider;
    public final BindingProvider<CallScreener> callScreenerProvider;
    public final BindingProvider<TelephonyCallEnder> telephonyCallEnderProvider;
    public final BindingProvider<ActionHandler> actionHandlerProvider;
    public final BindingProvider<CallNotificationView> callNotificationViewProvider;
    public final BindingProvider<CallOverlayListener> callOverlayListenerProvider;
    public final BindingProvider<CallStateManager> callStateManagerProvider;
    public final BindingProvider<SpamBlockerChecker> spamBlockerCheckerProvider;
    public final BindingProvider<NotificationCache> notificationCacheProvider;
    public final BindingProvider<PhoneNumberFormatter2> formatterProvider;

    /**
     * Stores the providers as given, without resolving them, so building the factory stays cheap.
     */
    public ServiceFactory3(BindingProvider<Context> contextProvider, BindingProvider<CallScreener> callScreenerProvider, BindingProvider<TelephonyCallEnder> telephonyCallEnderProvider, BindingProvider<ActionHandler> actionHandlerProvider, BindingProvider<CallNotificationView> callNotificationViewProvider, BindingProvider<CallOverlayListener> callOverlayListenerProvider, BindingProvider<CallStateManager> callStateManagerProvider, BindingProvider<SpamBlockerChecker> spamBlockerCheckerProvider, BindingProvider<NotificationCache> notificationCacheProvider, BindingProvider<PhoneNumberFormatter2> formatterProvider) {
        this.contextProvider = contextProvider;
        this.callScreenerProvider = callScreenerProvider;
        this.telephonyCallEnderProvider = telephonyCallEnderProvider;
        this.actionHandlerProvider = actionHandlerProvider;
        this.callNotificationViewProvider = callNotificationViewProvider;
        this.callOverlayListenerProvider = callOverlayListenerProvider;
        this.callStateManagerProvider = callStateManagerProvider;
        this.spamBlockerCheckerProvider = spamBlockerCheckerProvider;
        this.notificationCacheProvider = notificationCacheProvider;
        this.formatterProvider = formatterProvider;
    }

    /**
     * Every call asks each provider again, left to right in argument order, and builds a fresh
     * handler. Whether two handlers share a dependency instance depends on that dependency's
     * provider.
     */
    @Override
    public NotificationCallHandler get() {
        return newInstance(this.contextProvider.get(), this.callScreenerProvider.get(), this.telephonyCallEnderProvider.get(), this.actionHandlerProvider.get(), this.callNotificationViewProvider.get(), this.callOverlayListenerProvider.get(), this.callStateManagerProvider.get(), this.spamBlockerCheckerProvider.get(), this.notificationCacheProvider.get(), this.formatterProvider.get());
    }
}
