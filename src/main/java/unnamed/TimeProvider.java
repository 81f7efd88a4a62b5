/*
 * Wraps System.currentTimeMillis in an overridable instance method, so a subclass can supply
 * another clock.
 */
package unnamed;

public class TimeProvider {
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
