/*
 * Dagger factory producing a BoundService. On every call, get fetches a PhoneIconCache from the
 * provider, hands it to module.bindImpl9 and passes the result through wma.f. Nothing is cached
 * here, so each get call repeats that whole chain.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModuleProvider implements Factory<BoundService>
{
    public final DaggerBindingsModule module;
    public final Provider<PhoneIconCache> contextProvider;

    public ModuleProvider(DaggerBindingsModule module, Provider<PhoneIconCache> contextProvider)
    {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ModuleProvider create(DaggerBindingsModule module, Provider<PhoneIconCache> contextProvider)
    {
        return new ModuleProvider( module, contextProvider );
    }

    public static BoundService provide(DaggerBindingsModule module, PhoneIconCache context)
    {
        return wma.f( module.bindImpl9( context ) );
    }

    @Override
    public BoundService get()
    {
        return provide( module, contextProvider.get() );
    }
}
