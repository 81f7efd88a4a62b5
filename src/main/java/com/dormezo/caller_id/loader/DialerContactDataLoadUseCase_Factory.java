/*
 * Supplies DialerContactDataLoadUseCase objects, which need no dependencies, so create hands out
 * one shared factory from InstanceHolder and each get builds a new use case.
 */
package com.dormezo.caller_id.loader;

import dagger.internal.Factory;

public final class DialerContactDataLoadUseCase_Factory implements Factory<DialerContactDataLoadUseCase> {
    @Override
    public DialerContactDataLoadUseCase get() {
        return newInstance();
    }

    public static DialerContactDataLoadUseCase_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static DialerContactDataLoadUseCase newInstance() {
        return new DialerContactDataLoadUseCase();
    }

    /**
     * INSTANCE is created lazily, on the first call to create.
     */
    public static final class InstanceHolder {
        static final DialerContactDataLoadUseCase_Factory INSTANCE = new DialerContactDataLoadUseCase_Factory();

        private InstanceHolder() {}
    }
}
