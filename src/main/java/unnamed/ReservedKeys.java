package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class ReservedKeys {
    /**
     * Returns whether the map has no room left for a new key: an existing key never hits the limit,
     * otherwise five entries are allowed besides the reserved keys the map already holds.
     */
    public static boolean isLimitReached(AbstractMap target, String key) {
        if (target.containsKey(key)) {
            return false;
        }
        int reservedKeys = 0;
        for (String reservedKey : RESERVED_KEYS) {
            if (target.containsKey(reservedKey)) {
                reservedKeys++;
            }
        }
        return target.size() >= (5 + reservedKeys);
    }

    /**
     * Keys that are not counted against the entry limit.
     */
    public static final Set<String> RESERVED_KEYS;

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        RESERVED_KEYS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(StringFog.decrypt("",
                ""), StringFog.decrypt("", ""))));
    }
}
