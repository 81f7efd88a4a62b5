package unnamed;

import java.util.HashSet;

/** A set of ids. */
public class IdSet extends HashSet<Object> {
}
