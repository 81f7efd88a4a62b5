/*
 * Dagger factory whose get delegates to AppModule.provideContext on every call, failing through
 * checkNotNullFromProvides if that returns null.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

public final class ContextModuleFactory implements Factory<Context>
{
    /**
     * The module is stored as given; neither create nor the constructor checks it.
     */
    public final AppModule module;

    public ContextModuleFactory(AppModule module)
    {
        this.module = module;
    }

    public static ContextModuleFactory create(AppModule module)
    {
        return new ContextModuleFactory(module);
    }

    public static Context newInstance(AppModule module)
    {
        return Preconditions.checkNotNullFromProvides(module.provideContext());
    }

    @Override
    public Context get()
    {
        return newInstance(this.module);
    }
}
