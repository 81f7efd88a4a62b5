/*
 * Dagger factory that builds a NotificationCallHandler from ten injected dependencies. create
 * wraps ten Providers in a factory. Each get call asks every provider for a value and passes the
 * values to newInstance, which calls the handler's constructor directly. Whether dependencies are
 * shared between handlers depends on how each provider is scoped, but every get constructs a new
 * handler.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory3 implements Factory<NotificationCallHandler> {

    /**
     * Only stores the providers; no dependency is resolved until get is called.
     */
    public static ServiceFactory3 create(Provider<Context> contextProvider, Provider<CallScreener> callScreenerProvider, Provider<TelephonyCallEnder> telephonyCallEnderProvider, Provider<ActionHandler> actionHandlerProvider, Provider<CallNotificationView> callNotificationViewProvider, Provider<CallOverlayListener> callOverlayListenerProvider, Provider<CallStateManager> callStateManagerProvider, Provider<SpamBlockerChecker> spamBlockerCheckerProvider, Provider<NotificationCache> notificationCacheProvider, Provider<PhoneNumberFormatter2> formatterProvider) {
        return new ServiceFactory3(contextProvider, callScreenerProvider, telephonyCallEnderProvider, actionHandlerProvider, callNotificationViewProvider, callOverlayListenerProvider, callStateManagerProvider, spamBlockerCheckerProvider, notificationCacheProvider, formatterProvider);
    }

    /**
     * Builds a handler from already resolved dependencies, with no providers involved; parameters
     * go to the constructor in the same order they arrive.
     */
    public static NotificationCallHandler newInstance(Context context, CallScreener callScreener, TelephonyCallEnder telephonyCallEnder, ActionHandler actionHandler, CallNotificationView callNotificationView, CallOverlayListener callOverlayListener, CallStateManager callStateManager, SpamBlockerChecker spamBlockerChecker, NotificationCache cache, PhoneNumberFormatter2 formatter) {
        return new NotificationCallHandler(context, callScreener, telephonyCallEnder, actionHandler, callNotificationView, callOverlayListener, callStateManager, spamBlockerChecker, cache, formatter);
    }

    /**
     * Providers are kept instead of values so that each get fetches its dependencies at call time.
     */
    public final Provider<Context> contextProvider;
    public final Provider<CallScreener> callScreenerProvider;
    public final Provider<TelephonyCallEnder> telephonyCallEnderProvider;
    public final Provider<ActionHandler> actionHandlerProvider;
    public final Provider<CallNotificationView> callNotificationViewProvider;
    public final Provider<CallOverlayListener> callOverlayListenerProvider;
    public final Provider<CallStateManager> callStateManagerProvider;
    public final Provider<SpamBlockerChecker> spamBlockerCheckerProvider;
    public final Provider<NotificationCache> notificationCacheProvider;
    public final Provider<PhoneNumberFormatter2> formatterProvider;

    /**
     * Stores the providers without null checks; a null provider fails only when get dereferences
     * it.
     */
    public ServiceFactory3(Provider<Context> contextProvider, Provider<CallScreener> callScreenerProvider, Provider<TelephonyCallEnder> telephonyCallEnderProvider, Provider<ActionHandler> actionHandlerProvider, Provider<CallNotificationView> callNotificationViewProvider, Provider<CallOverlayListener> callOverlayListenerProvider, Provider<CallStateManager> callStateManagerProvider, Provider<SpamBlockerChecker> spamBlockerCheckerProvider, Provider<NotificationCache> notificationCacheProvider, Provider<PhoneNumberFormatter2> formatterProvider) {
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
     * Calls each provider's get exactly once, in field order, then builds a new handler; an
     * exception from any provider stops construction and propagates to the caller.
     */
    @Override
    public NotificationCallHandler get() {
        return newInstance(this.contextProvider.get(), this.callScreenerProvider.get(), this.telephonyCallEnderProvider.get(), this.actionHandlerProvider.get(), this.callNotificationViewProvider.get(), this.callOverlayListenerProvider.get(), this.callStateManagerProvider.get(), this.spamBlockerCheckerProvider.get(), this.notificationCacheProvider.get(), this.formatterProvider.get());
    }
}
