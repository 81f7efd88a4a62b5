/*
 * Argument check that matches only calls with no arguments.
 */
package unnamed;

public class ZeroArgumentCheck extends ArgumentCheck
{
    @Override
    public boolean matchesArguments(MethodCall.Arguments args, ConfigHolder configHolder)
    {
        return args.size() == 0;
    }
}
