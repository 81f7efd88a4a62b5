package unnamed;

/** Injects the members of {@link FreeGiftContactsListFragment}; implemented by the component that owns it. */
public interface InjectorEntryPoint {
  void injectFreeGiftContactsListFragment(FreeGiftContactsListFragment freeGiftContactsListFragment);
}
