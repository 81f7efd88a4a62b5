/*
 * Dagger factory for the notification listener delegate interface. Each get call takes a concrete
 * delegate from the injected provider and hands it to CallerIdModule's provide method, returning
 * what the module gives back. create is a static alternative to the constructor, and
 * provideDelegate can be called directly without any provider.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.dormezo.caller_id.notifications.decorator.ISMCallerIdNotificationListenerDelegate;
import com.dormezo.caller_id.notifications.decorator.SMCallerIdNotificationListenerDelegate;

import javax.inject.Provider;

public final class SMCallerIdDelegateFactory implements Factory<ISMCallerIdNotificationListenerDelegate>
{
    public final Provider<SMCallerIdNotificationListenerDelegate> delegateProvider;
    
    public SMCallerIdDelegateFactory(final Provider<SMCallerIdNotificationListenerDelegate> delegateProvider) {
        this.delegateProvider = delegateProvider;
    }
    
    public static SMCallerIdDelegateFactory create(final Provider<SMCallerIdNotificationListenerDelegate> bindingProvider) {
        return new SMCallerIdDelegateFactory(bindingProvider);
    }
    
    /**
     * The module's result passes through `Preconditions.checkNotNullFromProvides` before it is returned.
     */
    public static ISMCallerIdNotificationListenerDelegate provideDelegate(final SMCallerIdNotificationListenerDelegate smCallerIdNotificationListenerDelegate) {
        return Preconditions.checkNotNullFromProvides(CallerIdModule.INSTANCE.provideNotificationListenerDelegate(smCallerIdNotificationListenerDelegate));
    }
    
    @Override
    public ISMCallerIdNotificationListenerDelegate get() {
        // The provider is asked again on every get, so whether instances are shared is up to the
        // provider, not this factory.
        return provideDelegate(this.delegateProvider.get());
    }
}
