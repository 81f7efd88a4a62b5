/*
 * Thin subclass that passes its int straight to the parent constructor.
 */
package unnamed;

public final class IntHolder extends ads_mobile_sdk.d {
    public IntHolder(int i) {
        super(i);
    }
}
