package unnamed;

public final class NoOpUtils
{
    /**
     * Has no body; calling it has no effect.
     */
    public static void noOp()
    {
        // No OP.
    }
}
