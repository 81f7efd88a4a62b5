package unnamed;

// Maps ordinals of ads_mobile_sdk.c51 to switch case numbers.
public abstract class EnumOrdinalMap {
  public static final int[] SWITCH_MAP;

  static {
    int[] map = new int[ads_mobile_sdk.c51.values().length];
    try {
      map[2] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      map[1] = 2;
    } catch (NoSuchFieldError e) {}
    SWITCH_MAP = map;
  }
}
