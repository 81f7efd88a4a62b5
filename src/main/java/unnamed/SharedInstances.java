/*
 * Holds one t32 instance, created at class initialization, for shared use.
 */
package unnamed;

import ads_mobile_sdk.t32;

public abstract class SharedInstances
{
    public static final t32 sharedInstance;
    
    static {
        sharedInstance = new t32();
    }
}
