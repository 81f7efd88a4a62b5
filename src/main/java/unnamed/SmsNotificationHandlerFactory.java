package unnamed;

import android.content.Context;

public final class SmsNotificationHandlerFactory implements ProviderFactory2<SmsNotificationHandler> {
    public final BindingProvider<Context> contextProvider;
    public final BindingProvider<SpamBlockerChecker> spamBlockerCheckerProvider;

    public SmsNotificationHandlerFactory(BindingProvider<Context> contextProvider, BindingProvider<SpamBlockerChecker> spamBlockerCheckerProvider) {
        this.contextProvider = contextProvider;
        this.spamBlockerCheckerProvider = spamBlockerCheckerProvider;
    }

    public static SmsNotificationHandlerFactory create(BindingProvider<Context> contextProvider, BindingProvider<SpamBlockerChecker> spamBlockerCheckerProvider) {
        return new SmsNotificationHandlerFactory(contextProvider, spamBlockerCheckerProvider);
    }

    /**
     * Builds a handler straight from both dependencies, with no provider involved.
     */
    public static SmsNotificationHandler newInstance(Context context, SpamBlockerChecker spamBlockerChecker) {
        return new SmsNotificationHandler(context, spamBlockerChecker);
    }

    @Override
    public SmsNotificationHandler get() {
        // Each get() builds a new handler, taking Context and then SpamBlockerChecker from their
        // providers.
        return newInstance(this.contextProvider.get(), this.spamBlockerCheckerProvider.get());
    }
}
