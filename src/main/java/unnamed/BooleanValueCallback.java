package unnamed;

/**
 * Callback for boolean value
 *
 */
public interface BooleanValueCallback {


    /**
     * @param booleanValue the boolean value
     */
    void onValueChanged(boolean booleanValue);
}
