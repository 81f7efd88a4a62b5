// Stand-in for the GCM Network Manager (play-services-gcm is not on Maven Central): a task that runs once inside its execution window.
package com.google.android.gms.gcm;

public class OneoffTask extends Task {
    private final long windowStart;
    private final long windowEnd;

    OneoffTask(Builder builder) {
        super(builder.serviceName, builder.tag, builder.updateCurrent, builder.persisted, builder.requiredNetworkState,
                builder.requiresCharging);
        this.windowStart = builder.windowStart;
        this.windowEnd = builder.windowEnd;
    }

    @Override
    long getWindowStartSeconds() {
        return windowStart;
    }

    public static class Builder {
        String serviceName;
        String tag;
        boolean updateCurrent;
        boolean persisted;
        int requiredNetworkState = NETWORK_STATE_CONNECTED;
        boolean requiresCharging;
        long windowStart = -1;
        long windowEnd = -1;

        public Builder setService(Class<? extends GcmTaskService> service) {
            serviceName = service.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
            windowStart = windowStartDelaySeconds;
            windowEnd = windowEndDelaySeconds;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            this.requiredNetworkState = requiredNetworkState;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        public OneoffTask build() {
            if (serviceName == null || tag == null || windowStart < 0 || windowEnd < windowStart) {
                throw new IllegalArgumentException("A one-off task needs a service, a tag and a valid execution window");
            }
            return new OneoffTask(this);
        }
    }
}
