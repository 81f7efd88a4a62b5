package unnamed;

public final class StateErrorUtils {
    public static void throwIllegalState(String str, int i) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        throw new IllegalStateException(sb.toString());
    }
}
