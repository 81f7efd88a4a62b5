/*
 * Marker interface that joins Future and ImageTarget for the same result type.
 */
package unnamed;

import java.util.concurrent.Future;

public interface FutureResult<R> extends Future<R>, ImageTarget<R>
{

}
