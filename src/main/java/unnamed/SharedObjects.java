/*
 * Holds a single SharedHelper, created when the class loads and reached through a static field.
 */
package unnamed;

public abstract class SharedObjects {

    public static final SharedHelper helper = new SharedHelper();
}
