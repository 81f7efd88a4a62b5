package unnamed;

import android.content.Context;

/**
 * Builds a new CallEventNotifier on every get, taking all three dependencies fresh from their
 * providers.
 */
public final class CallEventNotifierFactory implements ProviderFactory2<CallEventNotifier> {

    public final BindingProvider<Context> contextProvider;

    public final BindingProvider<PermissionChecker> dependencyProvider;

    public final BindingProvider<CallAnswerListener> settingsProvider;

    public CallEventNotifierFactory(BindingProvider<Context> bindingProvider, BindingProvider<PermissionChecker> bindingProvider2, BindingProvider<CallAnswerListener> bindingProvider3) {
        this.contextProvider = bindingProvider;
        this.dependencyProvider = bindingProvider2;
        this.settingsProvider = bindingProvider3;
    }

    public static CallEventNotifierFactory create(BindingProvider<Context> bindingProvider, BindingProvider<PermissionChecker> bindingProvider2, BindingProvider<CallAnswerListener> bindingProvider3) {
        return new CallEventNotifierFactory(bindingProvider, bindingProvider2, bindingProvider3);
    }

    public static CallEventNotifier provideInstance(Context context, PermissionChecker permissionChecker, CallAnswerListener callAnswerListener) {
        return new CallEventNotifier(context, permissionChecker, callAnswerListener);
    }

    @Override
    public CallEventNotifier get() {
        // The argument order must match the constructor: context, permission checker, answer
        // listener.
        return provideInstance(this.contextProvider.get(), this.dependencyProvider.get(), this.settingsProvider.get());
    }
}
