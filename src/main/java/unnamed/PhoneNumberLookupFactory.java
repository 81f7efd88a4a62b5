package unnamed;

public final class PhoneNumberLookupFactory implements q45<PhoneNumberLookup> {
  public final f5b<App2> appProvider;

  public final f5b<ContactDataSource> contactDataSourceProvider;

  public PhoneNumberLookupFactory(f5b<App2> appProvider,
                    f5b<ContactDataSource> contactDataSourceProvider) {
    this.appProvider = appProvider;
    this.contactDataSourceProvider = contactDataSourceProvider;
  }

  @Override
  public PhoneNumberLookup get() {
    return newInstance(appProvider.get(), contactDataSourceProvider.get());
  }

  public static PhoneNumberLookupFactory create(f5b<App2> appProvider,
      f5b<ContactDataSource> contactDataSourceProvider) {
    return new PhoneNumberLookupFactory(appProvider, contactDataSourceProvider);
  }

  public static PhoneNumberLookup newInstance(App2 app2, ContactDataSource contactDataSource) {
    return new PhoneNumberLookup(app2, contactDataSource);
  }
}
