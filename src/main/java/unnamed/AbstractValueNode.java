/*
 * Keeps a leaf DOM node's data in one field that starts as a plain String and becomes an
 * Attributes map only when needed. While it is a String, attr and setAttr treat the node's own
 * name as the single key. Any other key, absUrl or attributes() calls ensureMap, which moves the
 * string into a new map under that name. hasAttributes tells the two states apart by type. doClone
 * clones the map when one exists. The node has no children, and its base URI comes from the
 * parent, or "" when there is none.
 */
package unnamed;

import java.util.List;

public abstract class AbstractValueNode extends DomNode{
    public Object value;

    public AbstractValueNode(String value) {
        Preconditions.checkNotNull(value);
        this.value = value;
    }

    @Override
    public String baseUri() {
        return baseUriValue();
    }

    @Override
    public String absUrl(final String key) {
        ensureMap();
        return super.absUrl(key);
    }

    @Override
    public DomNode setAttr(String key, String value) {
        // Example: on a node named "x" that still holds a string, setAttr("x", "v") only replaces
        // the string, while setAttr("y", "v") first builds a map holding x and then adds y.
        if(!hasAttributes() && key.equals(nodeNameValue())) {
            this.value = value;
        } else {
            ensureMap();
            super.setAttr(key, value);
        }
        return this;
    }

    @Override
    public String attr(String key) {
        if (!hasAttributes()) {
            // With no map, only the node-name key has a value, and every other key yields "".
            return nodeNameValue().equals(key) ? (String) value : "";
        }
        return super.attr(key);
    }

    @Override
    public final Attributes attributes() {
        ensureMap();
        // ensureMap has just put a map in value, so this cast holds.
        return (Attributes) value;
    }

    @Override
    public String baseUriValue() {
        return parentNode != null ? parentNode.baseUriValue() : "";
    }

    @Override
    public void setBaseUriValue(String baseUri) {
    }

    @Override
    public int childNodeCount() {
        return 0;
    }

    @Override
    public DomNode ensureChildren() {
        return this;
    }

    @Override
    public List<DomNode> childNodes() {
        return EMPTY_CHILD_NODES;
    }

    public String getValue() {
        return attr(nodeNameValue());
    }

    @Override
    public AbstractValueNode doClone(DomNode parent) {
        AbstractValueNode clone = (AbstractValueNode) super.doClone(parent);
        if (hasAttributes())
            clone.value = ((Attributes) value).clone();
        return clone;
    }

    public final void ensureMap() {
        if (!hasAttributes()) {
            // The string is read before value is overwritten, so it can be stored under the node
            // name in the new map.
            String potentialValue = (String) value;
            Attributes attributes = new Attributes();
            value = attributes;
            attributes.put(nodeNameValue(), potentialValue);
        }
    }

    @Override
    public Element2 parent() {
        return parentNode;
    }

    @Override
    public final boolean hasAttributes() {
        return value instanceof Attributes;
    }

    public AbstractValueNode() {
        // Starting with "" keeps hasAttributes false, so attr on the node name returns "".
        value = "";
    }
}
