/*
 * Task that, when run, removes the given view from the owner's container.
 */
package unnamed;

import android.view.View;

public final class ViewRemovalTask extends BaseTask {
    public final ViewOwner owner;
    public final View view;

    public ViewRemovalTask(ViewOwner owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        owner.container.remove(view);
    }
}
