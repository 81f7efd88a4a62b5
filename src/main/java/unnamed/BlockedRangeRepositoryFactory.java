/*
 * Dagger factory that builds a new BlockedRangeRepository from the app and DAO providers on each
 * get(). newInstance builds one directly from dependencies the caller has already resolved.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlockedRangeRepositoryFactory implements Factory<BlockedRangeRepository> {
    public final Provider<App2> appProvider;
    public final Provider<BlockedRangeDao> blockedRangeDaoProvider;

    public BlockedRangeRepositoryFactory(Provider<App2> appProvider, Provider<BlockedRangeDao> blockedRangeDaoProvider) {
        this.appProvider = appProvider;
        this.blockedRangeDaoProvider = blockedRangeDaoProvider;
    }

    public static BlockedRangeRepositoryFactory create(Provider<App2> appProvider, Provider<BlockedRangeDao> blockedRangeDaoProvider) {
        return new BlockedRangeRepositoryFactory(appProvider, blockedRangeDaoProvider);
    }

    public static BlockedRangeRepository newInstance(App2 app, BlockedRangeDao blockedRangeDao) {
        return new BlockedRangeRepository(app, blockedRangeDao);
    }

    @Override
    public BlockedRangeRepository get() {
        // Both providers are queried on every call, and nothing is cached here.
        return newInstance(appProvider.get(), blockedRangeDaoProvider.get());
    }
}
