/*
 * Task that checks whether its text is empty, which TextUtils treats as null or zero length. On
 * empty text it posts a DeferredPut to the main handler, built from a poster reached through the
 * host listener's configuration chain, with tag and message strings from StringFog. In every case
 * it then dispatches a SessionEvent2 that carries the listener's configuration and the empty flag.
 */
package unnamed;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class EmptyCheckTask extends BaseTask {
    public final DispatchTask host;
    public final String text;

    public EmptyCheckTask(DispatchTask host, String text) {
        super();
        this.host = host;
        this.text = text;
    }

    @Override
    public final void run() {
        ConfigHolder2 config = this.host.listener;
        boolean isEmpty = TextUtils.isEmpty(this.text);
        if (isEmpty) {
            MainThreadPoster poster = config.config.manager.session.environment.poster;
            String tag = StringFog.decrypt("", "");
            String message = StringFog.decrypt("", "");
            MainThreadPoster.mainHandler().post(new DeferredPut(poster, tag, message));
        }
        // Runs whether or not the text was empty, so listeners learn the outcome from the flag.
        EventBus2.dispatch(new SessionEvent2(config, isEmpty));
    }
}
