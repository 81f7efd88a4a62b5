package unnamed;

import com.dormezo.activities.missed_call_reminder.MissedCallReminderActivity;

/** Injects the members of {@link MissedCallReminderActivity}; implemented by the component that owns it. */
public interface MissedCallReminderComponent {
  void injectMissedCallReminderActivity(MissedCallReminderActivity missedCallReminderActivity);
}
