package unnamed;

import android.app.Service;

import dagger.hilt.internal.GeneratedComponentManager;

/** Creates a service's injection component from the application's component, once. */
public class ServiceComponentManager implements GeneratedComponentManager<Object> {
  private final dagger.hilt.android.internal.managers.ServiceComponentManager delegate;

  public ServiceComponentManager(Service service) {
    this.delegate = new dagger.hilt.android.internal.managers.ServiceComponentManager(service);
  }

  @Override
  public Object generatedComponent() {
    return delegate.generatedComponent();
  }
}
