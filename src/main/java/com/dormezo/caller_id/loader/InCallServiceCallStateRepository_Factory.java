/*
 * Supplies InCallServiceCallStateRepository objects, which take no constructor arguments; create
 * returns one shared factory, and each get yields a separate repository, so any sharing of one
 * repository has to come from outside this class.
 */
package com.dormezo.caller_id.loader;

import dagger.internal.Factory;

public final class InCallServiceCallStateRepository_Factory implements Factory<InCallServiceCallStateRepository> {
    @Override
    public InCallServiceCallStateRepository get() {
        return newInstance();
    }

    public static InCallServiceCallStateRepository_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static InCallServiceCallStateRepository newInstance() {
        return new InCallServiceCallStateRepository();
    }

    public static final class InstanceHolder {
        static final InCallServiceCallStateRepository_Factory INSTANCE = new InCallServiceCallStateRepository_Factory();

        private InstanceHolder() {}
    }
}
