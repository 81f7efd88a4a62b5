package unnamed;

/** A service made by {@link ProvidedServiceFactory}. */
public class ProvidedService {
}
