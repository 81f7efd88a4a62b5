/*
 * Single-method predicate that decides whether a given integer count is accepted.
 */
package unnamed;

public interface Acceptor {
    boolean accepts( int count );
}
