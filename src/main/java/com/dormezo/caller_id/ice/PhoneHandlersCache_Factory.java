/*
 * Hands Dagger PhoneHandlersCache objects; create returns one shared factory, and every get builds
 * a new cache.
 */
package com.dormezo.caller_id.ice;

import dagger.internal.Factory;

public final class PhoneHandlersCache_Factory implements Factory<PhoneHandlersCache> {
    @Override
    public PhoneHandlersCache get() {
        return newInstance();
    }

    public static PhoneHandlersCache_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static PhoneHandlersCache newInstance() {
        return new PhoneHandlersCache();
    }

    /**
     * The JVM initializes this holder, and so INSTANCE, only when create first reads it.
     */
    public static final class InstanceHolder {
        static final PhoneHandlersCache_Factory INSTANCE = new PhoneHandlersCache_Factory();

        private InstanceHolder() {}
    }
}
