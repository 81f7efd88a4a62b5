/*
 * Builds a lookup table sized to ex2.values(), mapping indexes 1 and 2 to themselves and leaving
 * every other entry zero.
 */
package unnamed;

import ads_mobile_sdk.ex2;

public abstract class AdFormatSwitchMap {
    public static final int[] $SwitchMap$ads_mobile_sdk$ex2;

    static {
        int[] map = new int[ex2.values().length];
        try {
            map[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$ads_mobile_sdk$ex2 = map;
    }
}
