/*
 * Raw random-access List type that adds take(int), returning another ListView2.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface ListView2 extends List, RandomAccess {
    public ListView2 take(int cnt);
}
