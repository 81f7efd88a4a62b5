/*
 * Supplies DialerContactMapper objects with no inputs; create returns one shared factory, and get
 * and newInstance both construct a new mapper per call.
 */
package com.dormezo.caller_id.loader;

import dagger.internal.Factory;

public final class DialerContactMapper_Factory implements Factory<DialerContactMapper> {
    @Override
    public DialerContactMapper get() {
        return newInstance();
    }

    public static DialerContactMapper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static DialerContactMapper newInstance() {
        return new DialerContactMapper();
    }

    /**
     * Loaded, and INSTANCE built, when create first runs.
     */
    public static final class InstanceHolder {
        static final DialerContactMapper_Factory INSTANCE = new DialerContactMapper_Factory();

        private InstanceHolder() {}
    }
}
