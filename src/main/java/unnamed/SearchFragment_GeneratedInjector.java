package unnamed;

/**
 * Hilt_SearchFragment.inject() casts its component to this type before injecting.
 */
public interface SearchFragment_GeneratedInjector {
  void injectSearchFragment(SearchFragment searchFragment);
}
