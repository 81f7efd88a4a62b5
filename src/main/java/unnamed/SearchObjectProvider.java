package unnamed;

import com.dormezo.activities.search.SearchOnServerFlowUseCase;
import com.dormezo.tools.Application;

public final class SearchObjectProvider implements ProviderFactory2<SearchOnServerFlowUseCase> {
    public final BindingProvider<Application> applicationProvider;

    public SearchObjectProvider(BindingProvider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static SearchObjectProvider create(BindingProvider<Application> application) {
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
