package unnamed;

/** Injects the members of {@link DefaultDialerPromo}; implemented by the component that owns it. */
public interface DefaultDialerPromo_GeneratedInjector {
  void injectDefaultDialerPromo(DefaultDialerPromo defaultDialerPromo);
}
