/*
 * P0 ignores the context and wraps the result of hmd.e on the expression in an l1d.
 */
package unnamed;

public class l51 extends u01 {
 @Override
 public w0e P0(String expression, et4 context) {
   return new l1d(hmd.e(expression));
 }
}
