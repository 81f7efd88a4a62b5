package unnamed;

import ads_mobile_sdk.dg1;

public final class AdExceptionThrower
{
    /**
     * Throws a {@link dg1} with the given message.
     *
     * @param message The error message.
     */
    public static void throwAdException(String message)
    {
        // sneakyThrow never returns. The throw lets the method end without a return path, and dg1
        // reaches callers undeclared.
        throw sneakyThrow(new dg1(message));
    }

    // Lets the exception pass without being declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
