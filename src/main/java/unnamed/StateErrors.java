package unnamed;

public final class StateErrors {
  public static void throwIllegalState(String prefix, Object v1, Object v2) {
    throw new IllegalStateException(new StringBuilder(prefix).append(v1).append(v2).toString());
  }
}
