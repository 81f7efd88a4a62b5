/*
 * Dagger factory that creates a new SmsNotificationHandler on each get, pulling a Context and a
 * SpamBlockerChecker from their providers.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmsNotificationHandlerFactory implements Factory<SmsNotificationHandler> {
    public final Provider<Context> contextProvider;
    public final Provider<SpamBlockerChecker> spamBlockerCheckerProvider;

    public SmsNotificationHandlerFactory(Provider<Context> contextProvider, Provider<SpamBlockerChecker> spamBlockerCheckerProvider) {
        this.contextProvider = contextProvider;
        this.spamBlockerCheckerProvider = spamBlockerCheckerProvider;
    }

    public static SmsNotificationHandlerFactory create(Provider<Context> contextProvider, Provider<SpamBlockerChecker> spamBlockerCheckerProvider) {
        return new SmsNotificationHandlerFactory(contextProvider, spamBlockerCheckerProvider);
    }

    /**
     * Builds directly from the given values with no null checks, for callers that already hold
     * both dependencies.
     */
    public static SmsNotificationHandler newInstance(Context context, SpamBlockerChecker spamBlockerChecker) {
        return new SmsNotificationHandler(context, spamBlockerChecker);
    }

    @Override
    public SmsNotificationHandler get() {
        // The context is fetched before the checker, and both providers are queried on every call.
        return newInstance(this.contextProvider.get(), this.spamBlockerCheckerProvider.get());
    }
}
