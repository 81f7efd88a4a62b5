package unnamed;

import android.content.Context;

/**
 * Builds a new StatusBarNotificationHandler on every get(), taking a fresh Context from
 * contextProvider each time.
 */
public final class ContextProviderFactory implements ProviderFactory2<StatusBarNotificationHandler> {
    public final BindingProvider<Context> contextProvider;

    public ContextProviderFactory(BindingProvider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextProviderFactory create(BindingProvider<Context> contextProvider) {
        return new ContextProviderFactory(contextProvider);
    }

    public static StatusBarNotificationHandler newInstance(Context context) {
        return new StatusBarNotificationHandler(context);
    }

    @Override
    public StatusBarNotificationHandler get() {
        return newInstance(this.contextProvider.get());
    }
}
