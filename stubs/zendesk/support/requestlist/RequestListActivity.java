// Stand-in for the Zendesk SDK: the ticket list screen. There is no help desk service here, so show() opens nothing.
package zendesk.support.requestlist;

import android.content.Context;

import zendesk.support.UiConfig;

public final class RequestListActivity {
    private RequestListActivity() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public void show(Context context, UiConfig... configs) {
        }
    }
}
