package unnamed;

/**
 * Encapsulates an integer constant.
 */
public final class IntegerValue extends ConstantValue {
    /** Create a new integer constant. */
    public IntegerValue(Integer integer) {
        super(integer);
    }
}
