/*
 * Contract for filling a MessagingActivity's members. Its builder takes an AppCompatActivity and a
 * MessagingDependencies, and build returns the injector.
 */
package zendesk.classic.messaging;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

public interface MessagingInjector {
    void inject(@NonNull final MessagingActivity instance);

    public interface InjectorBuilderContract {

        InjectorBuilderContract setActivity(@NonNull AppCompatActivity activity);

        InjectorBuilderContract setDependencies(@NonNull MessagingDependencies dependencies);

        MessagingInjector build();
    }
}
