package unnamed;

public class DefaultLookupResolver implements SourceResolver {
    /**
     * Resolves every name to the shared default {@link Logger3}.
     *
     * @param name the requested name
     * @return the default instance
     */
    @Override
    public Logger3 resolve(String name) {
        return Defaults2.defaultLogger;
    }
}
