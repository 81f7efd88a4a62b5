/*
 * Getters for per-task timing lists and UI-thread millisecond totals.
 */
package unnamed;

import java.util.List;

public interface UiThreadStats {
  List getTaskTimes();

  List getTaskTimesInUi();

  Long getMaxTimePerTaskInUiThreadMillis();

  Long getTotalTimeInUiThreadMillis();
}
