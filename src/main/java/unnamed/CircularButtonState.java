/*
 * Captures a CircularProgressButton's progress and enabled flag so they can be written back later
 * through restore.
 */
package unnamed;

import com.dd.CircularProgressButton;

public class CircularButtonState {
    public float progress;
    public final boolean wasEnabled;

    public CircularButtonState(CircularProgressButton button) {
        // The enabled flag is fixed at construction, while saveProgress refreshes only the
        // progress.
        wasEnabled = button.isEnabled();
        progress = button.getProgress();
    }

    public void restore(CircularProgressButton button) {
        // Only differing values are written back, and progress is truncated to int, so 42.7
        // becomes 42.
        if (button.getProgress() != this.getSavedProgress()) {
            button.setProgress((int) this.getSavedProgress());
        }
        if (button.isEnabled() != this.isEnabledState()) {
            button.setEnabled(this.isEnabledState());
        }
    }

    public float getSavedProgress() {
        return this.progress;
    }

    public boolean isEnabledState() {
        return this.wasEnabled;
    }

    public void saveProgress(CircularProgressButton button) {
        this.progress = button.getProgress();
    }
}
