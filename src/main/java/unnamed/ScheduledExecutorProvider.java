/*
 * Dagger factory for a scheduled executor. create always returns the single instance held by
 * InstanceHolder, while each get calls the module's executor factory again rather than keeping an
 * executor, rejecting null through Checks2.requireNonNull.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

import dagger.internal.Factory;

public final class ScheduledExecutorProvider implements Factory<ScheduledExecutorService> {

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first loaded, which the
     * class-initialization rules make lazy and thread-safe.
     */
    public static final class InstanceHolder {
        public static final ScheduledExecutorProvider INSTANCE = new ScheduledExecutorProvider();

        public static ScheduledExecutorProvider getInstance() {
            return INSTANCE;
        }
    }

    public static ScheduledExecutorProvider create() {
        return InstanceHolder.getInstance();
    }

    public static ScheduledExecutorService provideExecutor() {
        return Checks2.requireNonNull(ZendeskModule.newZendeskScheduledExecutor());
    }

    @Override
    public ScheduledExecutorService get() {
        return provideExecutor();
    }
}
