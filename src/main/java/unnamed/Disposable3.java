/*
 * Single-method interface; each implementer decides what release does.
 */
package unnamed;

public interface Disposable3 {
    void release();
}
