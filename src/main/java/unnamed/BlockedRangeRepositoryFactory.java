package unnamed;

public final class BlockedRangeRepositoryFactory implements ProviderFactory2<BlockedRangeRepository> {
    public final BindingProvider<ContextSource> appProvider;
    public final BindingProvider<BlockedRangeDao> blockedRangeDaoProvider;

    public BlockedRangeRepositoryFactory(BindingProvider<ContextSource> appProvider, BindingProvider<BlockedRangeDao> blockedRangeDaoProvider) {
        this.appProvider = appProvider;
        this.blockedRangeDaoProvider = blockedRangeDaoProvider;
    }

    public static BlockedRangeRepositoryFactory create(BindingProvider<ContextSource> appProvider, BindingProvider<BlockedRangeDao> blockedRangeDaoProvider) {
        return new BlockedRangeRepositoryFactory(appProvider, blockedRangeDaoProvider);
    }

    public static BlockedRangeRepository newInstance(ContextSource app, BlockedRangeDao blockedRangeDao) {
        return new BlockedRangeRepository(app, blockedRangeDao);
    }

    @Override
    public BlockedRangeRepository get() {
        return newInstance(appProvider.get(), blockedRangeDaoProvider.get());
    }
}
