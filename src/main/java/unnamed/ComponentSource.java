package unnamed;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * An Android object (activity, fragment, service, application) that owns the manager of its
 * injection component and hands the component out.
 */
public interface ComponentSource extends GeneratedComponentManagerHolder {
}
