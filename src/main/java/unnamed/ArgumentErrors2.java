/*
 * Helper that always throws an IllegalArgumentException whose message joins message1, scope and
 * message2, with a null shown as "null".
 */
package unnamed;

public final class ArgumentErrors2 {
   public static void throwFormatted(String message1, Object scope, Object message2) {
      throw new IllegalArgumentException((new StringBuilder(message1)).append(scope).append(message2).toString());
   }
}
