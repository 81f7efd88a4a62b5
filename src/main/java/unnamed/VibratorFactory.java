/*
 * Dagger factory that gets a Vibrator from the module's provideVibrator, using the context from
 * its provider. It does this on every get call and caches nothing.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;
import android.os.Vibrator;

import javax.inject.Provider;

public final class VibratorFactory implements Factory<Vibrator> {

    public final VibratorModule module;

    public final Provider<Context> contextProvider;

    public VibratorFactory(VibratorModule vibratorModule, Provider<Context> bindingProvider) {
        this.module = vibratorModule;
        this.contextProvider = bindingProvider;
    }

    public static VibratorFactory create(VibratorModule vibratorModule, Provider<Context> bindingProvider) {
        return new VibratorFactory(vibratorModule, bindingProvider);
    }

    public static Vibrator provideVibrator(VibratorModule vibratorModule, Context context) {
        // checkNotNull throws NullPointerException when the module returns null, so get either
        // returns a Vibrator or throws.
        return Preconditions.checkNotNull(vibratorModule.provideVibrator(context));
    }

    @Override
    public Vibrator get() {
        return provideVibrator(this.module, this.contextProvider.get());
    }
}
