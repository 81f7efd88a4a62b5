/*
 * Builder that takes a Fragment through a chained setter and then builds a
 * FragmentScopedComponent.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface FragmentBuilder {

    FragmentBuilder setFragment(Fragment fragment);

    FragmentScopedComponent build();
}
