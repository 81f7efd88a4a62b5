package unnamed;

/** The provider class that {@link ProviderClass} names. */
public class BaseProvider {
}
