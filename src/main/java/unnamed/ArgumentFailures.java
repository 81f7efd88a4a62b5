/*
 * Builds a message from a prefix followed by the string forms of five arguments, then always
 * throws it as an IllegalArgumentException, so a call never returns normally.
 */
package unnamed;

public final class ArgumentFailures {
  public static void throwIllegalArgument(String message, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
    StringBuilder stringBuilder = new StringBuilder(message);
    stringBuilder.append(arg1);
    stringBuilder.append(arg2);
    stringBuilder.append(arg3);
    stringBuilder.append(arg4);
    stringBuilder.append(arg5);
    throw new IllegalArgumentException(stringBuilder.toString());
  }
}
