package unnamed;

/** Injects the members of {@link PremiumPromoDialog}; implemented by the component that owns it. */
public interface PremiumPromoDialog_GeneratedInjector {
  void injectPremiumPromoDialog(PremiumPromoDialog premiumPromoDialog);
}
