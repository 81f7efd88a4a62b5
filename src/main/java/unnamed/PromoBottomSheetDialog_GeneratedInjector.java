package unnamed;

/** Injects the members of {@link PromoBottomSheetDialog}; implemented by the component that owns it. */
public interface PromoBottomSheetDialog_GeneratedInjector {
  void injectPromoBottomSheetDialog(PromoBottomSheetDialog promoBottomSheetDialog);
}
