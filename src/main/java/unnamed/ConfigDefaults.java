/*
 * Holds a mutable static default retry count, initially 2.
 */
package unnamed;

public abstract class ConfigDefaults
{
    public static int DEFAULT_RETRY_COUNT = 2;
}
