/*
 * Dagger factory that builds a PurchaseSyncManager from six injected providers. get() resolves
 * five of them at call time and hands the results to newInstance, in constructor order. The
 * BillingManager provider is passed through unresolved, so no BillingManager is created by this
 * factory. create() only stores the providers, while newInstance() does the construction and can
 * be called directly with ready-made values.
 */
package unnamed;

import android.content.Context;

import com.dormezo.web_services.third_party.amazon.AmazonWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AmazonContactsRepositoryFactory implements Factory<PurchaseSyncManager> {
  public final Provider<Context> contextProvider;

  public final Provider<BillingApi2> storeProvider;

  /**
   * Handed on as a Provider rather than a resolved BillingManager, so get() never calls it.
   */
  public final Provider<BillingManager> responseParserProvider;

  public final Provider<BillingRepository> credentialsProvider;

  public final Provider<AmazonWebService> serviceProvider;

  public final Provider<AmazonResponseParser> requestParamsProvider;

  public AmazonContactsRepositoryFactory(Provider<Context> contextProvider,
      Provider<BillingApi2> storeProvider,
      Provider<BillingManager> responseParserProvider,
      Provider<BillingRepository> credentialsProvider,
      Provider<AmazonWebService> serviceProvider,
      Provider<AmazonResponseParser> requestParamsProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.responseParserProvider = responseParserProvider;
    this.credentialsProvider = credentialsProvider;
    this.serviceProvider = serviceProvider;
    this.requestParamsProvider = requestParamsProvider;
  }

  @Override
  public PurchaseSyncManager get() {
    // Each call constructs a fresh PurchaseSyncManager and re-queries the providers, so nothing is
    // cached here.
    return newInstance(contextProvider.get(), storeProvider.get(), responseParserProvider, credentialsProvider.get(), serviceProvider.get(), requestParamsProvider.get());
  }

  public static AmazonContactsRepositoryFactory create(Provider<Context> contextProvider,
      Provider<BillingApi2> storeProvider,
      Provider<BillingManager> responseParserProvider,
      Provider<BillingRepository> credentialsProvider,
      Provider<AmazonWebService> serviceProvider,
      Provider<AmazonResponseParser> requestParamsProvider) {
    return new AmazonContactsRepositoryFactory(contextProvider, storeProvider, responseParserProvider, credentialsProvider, serviceProvider, requestParamsProvider);
  }

  /**
   * Construction path that needs no providers apart from the BillingManager one.
   */
  public static PurchaseSyncManager newInstance(Context context, BillingApi2 store,
      Provider<BillingManager> responseParser, BillingRepository credentials,
      AmazonWebService service, AmazonResponseParser requestParams) {
    return new PurchaseSyncManager(context, store, responseParser, credentials, service, requestParams);
  }
}
