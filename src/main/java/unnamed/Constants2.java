/*
 * Holds one shared Logger5 instance that callers can reuse as a default.
 */
package unnamed;

public abstract class Constants2 {

    public static final Logger5 DEFAULT_VALUE = new Logger5();
}
