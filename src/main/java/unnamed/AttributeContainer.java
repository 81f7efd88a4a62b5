/*
 * Contract for a store of named attributes, with get, set, remove, name enumeration and reset.
 */
package unnamed;

import java.util.Enumeration;

public interface AttributeContainer {
    Object getAttribute(String name);

    Enumeration getAttributeNames();

    void reset();

    void removeAttribute(String name);

    void setAttribute(String name, Object value);
}
