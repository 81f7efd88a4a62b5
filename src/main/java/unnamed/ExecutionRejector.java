/*
 * rejectWith always throws RejectedExecutionException whose message is key's string form followed
 * by String.valueOf(op).
 */
package unnamed;

import java.util.concurrent.RejectedExecutionException;

public final class ExecutionRejector {
    public static void rejectWith(Object key, Object op) {
        throw new RejectedExecutionException(key + String.valueOf(op));
    }
}
