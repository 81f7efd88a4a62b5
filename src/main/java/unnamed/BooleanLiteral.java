/*
 * Wraps a Boolean by passing it unchanged to the ValueHolder constructor.
 */
package unnamed;

public final class BooleanLiteral extends ValueHolder {
    public BooleanLiteral(Boolean value) {
        super(value);
    }
}
