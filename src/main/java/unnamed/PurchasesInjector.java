package unnamed;

import com.dormezo.billing.purchases.PurchasesActivity;

/** Injects the members of {@link PurchasesActivity}; implemented by the component that owns it. */
public interface PurchasesInjector {
  void inject(PurchasesActivity purchasesActivity);
}
