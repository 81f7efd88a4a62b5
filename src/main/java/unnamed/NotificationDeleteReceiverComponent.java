package unnamed;

import com.bralero.call.master.dial.contacts.receiver.NotificationDeleteReceiver;

/** Injects the members of {@link NotificationDeleteReceiver}; implemented by the component that owns it. */
public interface NotificationDeleteReceiverComponent {
  void inject(NotificationDeleteReceiver notificationDeleteReceiver);
}
