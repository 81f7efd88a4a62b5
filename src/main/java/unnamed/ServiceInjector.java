/*
 * Injection hook that fills in the dependencies of an ICECallScreeningService instance.
 */
package unnamed;

import com.dormezo.services.ICECallScreeningService;

public interface ServiceInjector {
    void inject(ICECallScreeningService service);
}
