// Stand-in for the Zendesk SDK: the providers of an initialised Zendesk instance.
package zendesk.core;

public final class ProviderStore {
    private final PushRegistrationProvider pushRegistrationProvider = new PushRegistrationProvider();

    ProviderStore() {
    }

    public PushRegistrationProvider pushRegistrationProvider() {
        return pushRegistrationProvider;
    }
}
