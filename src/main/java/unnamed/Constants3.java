/*
 * Holds one shared DefaultHolder2, created when the class is initialized, in a public static
 * field.
 */
package unnamed;

public abstract class Constants3 {
  public static final DefaultHolder2 instance = new DefaultHolder2();

}
