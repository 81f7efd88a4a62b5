package unnamed;

import dagger.hilt.android.internal.managers.ComponentSupplier;

/** Builds the application's singleton component when it is first asked for. */
public interface ComponentBuilderProvider extends ComponentSupplier {
}
