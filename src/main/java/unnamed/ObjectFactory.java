/*
 * Dagger factory for the BillingApi2 binding. get takes a PurchaseRepository from the stored
 * provider and maps it with ServiceMapper.INSTANCE.mapBilling, and Preconditions.checkNotNull
 * fails if the result is null. create only wraps the constructor.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ObjectFactory implements Factory<BillingApi2> {

    public final Provider<PurchaseRepository> provider;

    @Override
    public final BillingApi2 get() {
        return provideObject(provider.get());
    }

    public static BillingApi2 provideObject(PurchaseRepository value) {
        return Preconditions.checkNotNull(
                ServiceMapper.INSTANCE.mapBilling(value)
        );
    }

    public ObjectFactory(Provider<PurchaseRepository> provider) {
        this.provider = provider;
    }

    public static ObjectFactory create(Provider<PurchaseRepository> provider) {
        var factory = new ObjectFactory(provider);
        return factory;
    }

}
