// Stand-in for the Zendesk SDK: push registration; there is no help desk server here, so registration fails.
package zendesk.core;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

public final class PushRegistrationProvider {
    PushRegistrationProvider() {
    }

    public void registerWithDeviceIdentifier(String identifier, ZendeskCallback<String> callback) {
        if (callback != null) {
            callback.onError(new ErrorResponse() {
                @Override
                public String getReason() {
                    return "No help desk server";
                }
            });
        }
    }
}
