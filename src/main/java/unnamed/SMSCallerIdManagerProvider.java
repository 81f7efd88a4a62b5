/*
 * Dagger factory for SmsCallerIdHandler: get pulls a SMSCallerIdManager from the injected provider
 * and wraps it in a new handler, so each call returns a distinct handler even if the manager is
 * shared.
 */
package unnamed;

import com.dormezo.caller_id.sms.SMSCallerIdManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SMSCallerIdManagerProvider implements Factory<SmsCallerIdHandler>
{
    public final Provider<SMSCallerIdManager> managerProvider;
    
    public SMSCallerIdManagerProvider(final Provider<SMSCallerIdManager> managerProvider) {
        this.managerProvider = managerProvider;
    }
    
    public static SMSCallerIdManagerProvider create(final Provider<SMSCallerIdManager> managerProvider) {
        return new SMSCallerIdManagerProvider(managerProvider);
    }
    
    public static SmsCallerIdHandler provideManager(final SMSCallerIdManager smsCallerIdManager) {
        return new SmsCallerIdHandler(smsCallerIdManager);
    }
    
    @Override
    public SmsCallerIdHandler get() {
        return provideManager(this.managerProvider.get());
    }
}
