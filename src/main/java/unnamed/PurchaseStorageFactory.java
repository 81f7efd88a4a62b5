/*
 * Dagger factory that builds the BillingRepository from a PurchaseStorage. get() resolves the
 * storage from its provider and hands it to the static provideManager, which asks AppModule for
 * the repository.
 */
package unnamed;

import dagger.internal.Factory;

import com.dormezo.billing.domain.impl.PurchaseStorage;

import javax.inject.Provider;

public final class PurchaseStorageFactory implements Factory<BillingRepository> {
    public final Provider<PurchaseStorage> storageProvider;

    public PurchaseStorageFactory(Provider<PurchaseStorage> storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public BillingRepository get() {
        // The storage is looked up again on each get(); whether it is the same instance depends on
        // the provider's scope.
        return provideManager(storageProvider.get());
    }

    public static PurchaseStorageFactory create(Provider<PurchaseStorage> storageProvider) {
        // Holds only the provider; no storage is fetched until get() is called.
        return new PurchaseStorageFactory(storageProvider);
    }

    public static BillingRepository provideManager(PurchaseStorage storage) {
        // The repository is built by AppModule and checked by
        // Preconditions.checkNotNullFromProvides on every call.
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBillingRepository(storage));
    }
}
