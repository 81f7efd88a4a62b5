/*
 * A Dagger factory that builds a StatusBarNotificationHandler from the Context its provider
 * supplies.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextProviderFactory implements Factory<StatusBarNotificationHandler> {
    public final Provider<Context> contextProvider;

    public ContextProviderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextProviderFactory create(Provider<Context> contextProvider) {
        return new ContextProviderFactory(contextProvider);
    }

    public static StatusBarNotificationHandler newInstance(Context context) {
        return new StatusBarNotificationHandler(context);
    }

    @Override
    public StatusBarNotificationHandler get() {
        // Asks the provider for a Context on every call, so each get returns a new handler and
        // nothing is cached here.
        return newInstance(this.contextProvider.get());
    }
}
