/*
 * Groups three empty hash sets, an IdSet and a dirty flag under one QueryBuilder owner; it only
 * creates them and leaves their use to callers.
 */
package unnamed;

import java.util.HashSet;

public final class SetRegistry {
    public final HashSet firstSet;
    public final HashSet secondSet;
    public final HashSet thirdSet;
    public boolean dirty;
    public final QueryBuilder owner;
    public final IdSet idSet;

    public SetRegistry(QueryBuilder owner) {
        this.owner = owner;
        idSet = new IdSet();
        firstSet = new HashSet();
        secondSet = new HashSet();
        thirdSet = new HashSet();
    }
}
