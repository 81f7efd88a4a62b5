/*
 * Always throws NumberFormatException naming the hex string and its odd length.
 */
package unnamed;

public final class HexStrings {

  public static void throwOddHexLength(Object src, int hexLen) {
    String errMessage = "Invalid hexString " + src + " of length " + hexLen + " must be even.";
    throw new NumberFormatException(errMessage);
  }
}
