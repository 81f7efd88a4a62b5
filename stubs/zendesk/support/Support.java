// Stand-in for the Zendesk SDK: the Support module, bound to the Zendesk instance.
package zendesk.support;

import zendesk.core.Zendesk;

public final class Support {
    public static final Support INSTANCE = new Support();

    private volatile Zendesk zendesk;

    private Support() {
    }

    public void init(Zendesk zendesk) {
        this.zendesk = zendesk;
    }
}
