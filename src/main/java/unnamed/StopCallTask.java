/*
 * Stops a call session in two steps: it marks the session's controller inactive, then stops the
 * handler if there is one.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class StopCallTask extends BaseTask {

    public final CallSession owner;

    public StopCallTask(CallSession owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallController2 callController2 = owner.controller;
        String tag = CallController2.TAG;
        // Deactivation happens first, so the controller is inactive even if stop fails.
        callController2.setActive(false);
        CallHandler callHandler = owner.handler;
        if (callHandler != null) {
            try {
                callHandler.stop();
            } catch (Exception e) {
                // A failure in stop is reported and not rethrown, so run always finishes normally.
                ErrorReporter.report(StringFog.decrypt("", ""), StringFog.decrypt("", ""), e, false, false, true);
            }
        }
    }
}
