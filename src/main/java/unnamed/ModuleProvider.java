package unnamed;

public final class ModuleProvider implements q45<BoundService>
{
    public final DaggerBindingsModule module;
    public final f5b<PhoneIconCache> contextProvider;

    public ModuleProvider(DaggerBindingsModule module, f5b<PhoneIconCache> contextProvider)
    {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ModuleProvider create(DaggerBindingsModule module, f5b<PhoneIconCache> contextProvider)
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
