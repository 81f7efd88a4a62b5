/*
 * Dagger factory for PhoneNumberLookup: get pulls an App2 and a ContactDataSource from their
 * providers and passes them to newInstance, which calls the constructor.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneNumberLookupFactory implements Factory<PhoneNumberLookup> {
  public final Provider<App2> appProvider;

  public final Provider<ContactDataSource> contactDataSourceProvider;

  public PhoneNumberLookupFactory(Provider<App2> appProvider,
                    Provider<ContactDataSource> contactDataSourceProvider) {
    this.appProvider = appProvider;
    this.contactDataSourceProvider = contactDataSourceProvider;
  }

  @Override
  public PhoneNumberLookup get() {
    // Queries both providers on every call, so each get builds a new PhoneNumberLookup.
    return newInstance(appProvider.get(), contactDataSourceProvider.get());
  }

  /**
   * Static creator equivalent to calling the constructor.
   */
  public static PhoneNumberLookupFactory create(Provider<App2> appProvider,
      Provider<ContactDataSource> contactDataSourceProvider) {
    return new PhoneNumberLookupFactory(appProvider, contactDataSourceProvider);
  }

  public static PhoneNumberLookup newInstance(App2 app2, ContactDataSource contactDataSource) {
    return new PhoneNumberLookup(app2, contactDataSource);
  }
}
