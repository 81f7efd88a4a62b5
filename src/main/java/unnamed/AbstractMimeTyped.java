/*
 * Base for types that expose a name, a MIME type and a textual flag; its final toString joins them
 * with the class name and an optional description.
 */
package unnamed;

public abstract class AbstractMimeTyped {
    public abstract String typeName();

    public String description() {
        return "";
    }

    public abstract String mimeType();

    public abstract boolean isTextual();

    @Override
    public final String toString() {
        String s = this.description();
        // An empty description adds neither the comma nor any text, giving e.g. X(mimeType="...",
        // class=...).
        return new StringBuilder().append(this.typeName()).append("(mimeType=").append(StringEscapes.quote(this.mimeType())).append(", class=").append(PrimitiveUtil.classNameOf(this, true)).append(s.length() == 0 ? "" : ", ").append(s).append(")").toString();
    }
}
