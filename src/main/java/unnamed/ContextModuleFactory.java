package unnamed;

import android.content.Context;

public final class ContextModuleFactory implements ProviderFactory2<Context>
{
    public final ContextModule module;

    public ContextModuleFactory(ContextModule module)
    {
        this.module = module;
    }

    public static ContextModuleFactory create(ContextModule module)
    {
        return new ContextModuleFactory(module);
    }

    /**
     * Reads the Context from the module on every call; this factory caches nothing.
     */
    public static Context newInstance(ContextModule module)
    {
        return Checks2.checkNotNull(module.getContext());
    }

    @Override
    public Context get()
    {
        return newInstance(this.module);
    }
}
