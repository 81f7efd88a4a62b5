/*
 * Dependency-injection factory that builds a new SearchOnServerFlowUseCase on every get, pulling
 * the Application from its provider each time. create wraps a provider, and newInstance builds
 * directly from an Application.
 */
package unnamed;

import com.dormezo.activities.search.SearchOnServerFlowUseCase;
import com.dormezo.tools.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchObjectProvider implements Factory<SearchOnServerFlowUseCase> {
    public final Provider<Application> applicationProvider;

    public SearchObjectProvider(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static SearchObjectProvider create(Provider<Application> application) {
        return new SearchObjectProvider(application);
    }

    public static SearchOnServerFlowUseCase newInstance(Application application) {
        return new SearchOnServerFlowUseCase(application);
    }

    @Override
    public SearchOnServerFlowUseCase get() {
        return newInstance(applicationProvider.get());
    }
}
