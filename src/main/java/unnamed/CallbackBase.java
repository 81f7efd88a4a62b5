package unnamed;

/** A callback that hands its target's result on through a {@link Conversion}, now or later. */
public abstract class CallbackBase {
    public final Object target;
    public final Conversion conversion;
    public final boolean deferred;

    public CallbackBase(Object target, Conversion conversion, boolean deferred) {
        this.target = target;
        this.conversion = conversion;
        this.deferred = deferred;
    }
}
