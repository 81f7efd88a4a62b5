/*
 * Policy base whose answers are fixed and final: enabled, not disabled, level 1 and constant,
 * leaving subclasses only the thread mask passed to PolicyBase.
 */
package unnamed;

public abstract class ConstantPolicyBase extends PolicyBase {

    public ConstantPolicyBase(int threadMask) {
        super(threadMask);
    }

    @Override
    public final boolean isEnabled() { return true; }
    @Override
    public final boolean isDisabled() { return false; }

    @Override
    public final int getLevel() { return 1; }

    @Override
    public final boolean isConstant() {
        return true;
    }
}
