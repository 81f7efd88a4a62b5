package unnamed;

import com.dormezo.broadcast_receivers.PhoneBroadcastReceiver;

/** Injects the members of {@link PhoneBroadcastReceiver}; implemented by the component that owns it. */
public interface PhoneReceiverInjector {
  void injectPhoneBroadcastReceiver(PhoneBroadcastReceiver phoneBroadcastReceiver);
}
