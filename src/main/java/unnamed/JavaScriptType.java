/*
 * Singleton content type that names JavaScript, gives the MIME type "application/javascript" and
 * reports the type as not textual.
 */
package unnamed;

public class JavaScriptType extends AbstractMimeTyped {
  public static final JavaScriptType INSTANCE = new JavaScriptType();

  @Override
  public String typeName() {
    return "JavaScript";
  }

  @Override
  public boolean isTextual() {
    return false;
  }

  @Override
  public String mimeType() {
    return "application/javascript";
  }
}
