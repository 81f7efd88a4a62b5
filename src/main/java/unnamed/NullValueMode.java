/*
 * Five named modes for handling a null value; the enum holds no behaviour, so their meaning lies
 * in the code that switches on them.
 */
package unnamed;

public enum NullValueMode {
    SET,
    SKIP,
    FAIL,
    AS_EMPTY,
    DEFAULT
}
