// Stand-in for the Zendesk SDK: the new-ticket screen. There is no help desk service here, so show() opens nothing.
package zendesk.support.request;

import android.content.Context;

import java.util.List;

import zendesk.support.CustomField;
import zendesk.support.UiConfig;

public final class RequestActivity {
    private RequestActivity() {
    }

    public static RequestConfiguration.Builder builder() {
        return new RequestConfiguration.Builder();
    }

    public static final class RequestConfiguration implements UiConfig {
        private final long ticketFormId;
        private final List<CustomField> customFields;
        private final String requestSubject;

        private RequestConfiguration(long ticketFormId, List<CustomField> customFields, String requestSubject) {
            this.ticketFormId = ticketFormId;
            this.customFields = customFields;
            this.requestSubject = requestSubject;
        }

        public static final class Builder {
            private long ticketFormId;
            private List<CustomField> customFields;
            private String requestSubject;

            public Builder withTicketForm(long ticketFormId, List<CustomField> customFields) {
                this.ticketFormId = ticketFormId;
                this.customFields = customFields;
                return this;
            }

            public Builder withRequestSubject(String requestSubject) {
                this.requestSubject = requestSubject;
                return this;
            }

            public UiConfig config() {
                return new RequestConfiguration(ticketFormId, customFields, requestSubject);
            }

            public void show(Context context, UiConfig... configs) {
            }
        }
    }
}
