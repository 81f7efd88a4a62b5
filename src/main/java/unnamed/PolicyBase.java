package unnamed;

/** A policy for a set of threads, given as a bit mask. */
public abstract class PolicyBase {
    public final int threadMask;

    public PolicyBase(int threadMask) {
        this.threadMask = threadMask;
    }

    public abstract boolean isEnabled();

    public abstract boolean isDisabled();

    public abstract int getLevel();

    public abstract boolean isConstant();
}
