/*
 * Helper that always throws a SecurityException carrying the given text as its message.
 */
package unnamed;

public final class SecurityErrors {
   public static void throwSecurity(String methodNameOrFnSymbol) {
      throw new SecurityException(methodNameOrFnSymbol);
   }
}
