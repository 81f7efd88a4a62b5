package com.dormezo.caller_id.notifications;

import dagger.internal.Factory;

public final class PhoneBroadcastReceiverPhoneNumberProvider_Factory implements Factory<PhoneBroadcastReceiverPhoneNumberProvider> {
    @Override
    public PhoneBroadcastReceiverPhoneNumberProvider get() {
        return newInstance();
    }

    public static PhoneBroadcastReceiverPhoneNumberProvider_Factory create() {
        // Shares one stateless factory, created on first access through InstanceHolder; the
        // provider it returns is new on each get.
        return InstanceHolder.INSTANCE;
    }

    public static PhoneBroadcastReceiverPhoneNumberProvider newInstance() {
        return new PhoneBroadcastReceiverPhoneNumberProvider();
    }

    public static final class InstanceHolder {
        static final PhoneBroadcastReceiverPhoneNumberProvider_Factory INSTANCE = new PhoneBroadcastReceiverPhoneNumberProvider_Factory();

        private InstanceHolder() {}
    }
}
