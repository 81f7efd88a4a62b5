/*
 * Dagger factory that builds a new CallEventNotifier from a context, a permission checker and a
 * call-answer listener. create only wraps the three providers. provideInstance does the
 * construction and can also be called directly with ready values.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallEventNotifierFactory implements Factory<CallEventNotifier> {

    public final Provider<Context> contextProvider;

    public final Provider<PermissionChecker> dependencyProvider;

    public final Provider<CallAnswerListener> settingsProvider;

    public CallEventNotifierFactory(Provider<Context> bindingProvider, Provider<PermissionChecker> bindingProvider2, Provider<CallAnswerListener> bindingProvider3) {
        this.contextProvider = bindingProvider;
        this.dependencyProvider = bindingProvider2;
        this.settingsProvider = bindingProvider3;
    }

    public static CallEventNotifierFactory create(Provider<Context> bindingProvider, Provider<PermissionChecker> bindingProvider2, Provider<CallAnswerListener> bindingProvider3) {
        return new CallEventNotifierFactory(bindingProvider, bindingProvider2, bindingProvider3);
    }

    public static CallEventNotifier provideInstance(Context context, PermissionChecker permissionChecker, CallAnswerListener callAnswerListener) {
        return new CallEventNotifier(context, permissionChecker, callAnswerListener);
    }

    @Override
    public CallEventNotifier get() {
        // The providers are queried in constructor-argument order, and each get call creates a new
        // instance, because this factory caches nothing.
        return provideInstance(this.contextProvider.get(), this.dependencyProvider.get(), this.settingsProvider.get());
    }
}
