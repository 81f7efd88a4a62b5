/*
 * Unchecked exception that keeps the unsupported number class and names it in the message; a null
 * class throws NullPointerException.
 */
package unnamed;

public class UnsupportedNumberException extends RuntimeException {
    public final Class<?> numberClass;

    public UnsupportedNumberException(Class<?> numberClass) {
        super("Unsupported number class: " + (numberClass.getName()));
        this.numberClass = numberClass;
    }
}
