/*
 * Abstract guard whose create method returns a DefaultReleaseGuard. The default keeps a volatile
 * released flag that only setReleased changes. release does not set the flag itself; it fails
 * through CoroutineErrors.fail when the flag is already true.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class ReleaseGuard {
    @NonNull
    public static ReleaseGuard create() {
        return new DefaultReleaseGuard();
    }

    public ReleaseGuard() {
    }

    public abstract void release();

    public abstract void setReleased(boolean released);

    public static class DefaultReleaseGuard extends ReleaseGuard {
        /**
         * Volatile, so a value written by setReleased on one thread is visible to release on
         * another.
         */
        public volatile boolean released;

        public DefaultReleaseGuard() {
            super();
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void release() {
            if (released) {
                CoroutineErrors.fail("Already released");
            }
        }
    }
}
