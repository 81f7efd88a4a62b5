/*
 * Task that, when executed, calls LaunchHelper.launch with the config's source, the label, two
 * false flags and a one-element list holding the stored activity.
 */
package unnamed;

import android.app.Activity;

import java.util.Collections;

public final class LaunchTask extends BaseTask {
    public final LaunchConfig settings;
    public final String label;
    public final Activity activity;

    public LaunchTask(LaunchConfig settings, String label, Activity activity) {
        this.settings = settings;
        this.label = label;
        this.activity = activity;
    }

    @Override public final void execute() {
        LaunchHelper.launch(settings.source, label, false, false, Collections.singletonList(activity));
    }
}
