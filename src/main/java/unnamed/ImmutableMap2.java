/*
 * Passes the given map straight to the vh1 constructor and adds no members.
 */
package unnamed;

import ads_mobile_sdk.vh1;

import java.util.Map;

public final class ImmutableMap2 extends vh1 {
    public ImmutableMap2(Map javaMap) {
        super(javaMap);
    }
}
