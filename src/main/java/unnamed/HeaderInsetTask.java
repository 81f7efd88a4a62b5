/*
 * When run, hands the value held in its parent's shared context state to TaskUtils.handle.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class HeaderInsetTask extends BaseTask {
    public final OwnerTask parent;

    public HeaderInsetTask(OwnerTask parent, Event event, int tag, String rawId) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        TaskState state = this.parent.context.state;
        StringFog.decrypt("", "");
        TaskUtils.handle(state.holder.value);
    }
}
