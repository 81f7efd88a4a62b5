package unnamed;

import com.dormezo.activities.phone_call_recording_list.PhoneCallRecordingListActivity;

/** Injects the members of {@link PhoneCallRecordingListActivity}; implemented by the component that owns it. */
public interface PhoneCallRecordingComponent {
  void injectPhoneCallRecordingListActivity(PhoneCallRecordingListActivity phoneCallRecordingListActivity);
}
