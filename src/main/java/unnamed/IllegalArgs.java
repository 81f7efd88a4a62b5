/*
 * Always throws IllegalArgumentException. The message is the prefix, then the value, then the
 * suffix taken as one char code.
 */
package unnamed;

public class IllegalArgs {
   public static void fail(String prefix, Object value, int suffix) {
      StringBuilder builder = new StringBuilder(prefix);
      builder.append(value);
      builder.append((char)suffix);
      throw new IllegalArgumentException(builder.toString());
   }
}
