package unnamed;

public final class BlockedRangeRepositoryFactory implements ProviderFactory2<BlockedRangeRepository> {
    public final BindingProvider<App2> appProvider;
    public final BindingProvider<BlockedRangeDao> blockedRangeDaoProvider;

    public BlockedRangeRepositoryFactory(BindingProvider<App2> appProvider, BindingProvider<BlockedRangeDao> blockedRangeDaoProvider) {
        this.appProvider = appProvider;
        this.blockedRangeDaoProvider = blockedRangeDaoProvider;
    }

    public static BlockedRangeRepositoryFactory create(BindingProvider<App2> appProvider, BindingProvider<BlockedRangeDao> blockedRangeDaoProvider) {
        return new BlockedRangeRepositoryFactory(appProvider, blockedRangeDaoProvider);
    }

    public static BlockedRangeRepository newInstance(App2 app, BlockedRangeDao blockedRangeDao) {
        return new BlockedRangeRepository(app, blockedRangeDao);
    }

    @Override
    public BlockedRangeRepository get() {
        return newInstance(appProvider.get(), blockedRangeDaoProvider.get());
    }
}
