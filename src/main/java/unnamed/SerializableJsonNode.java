/*
 * Base for JSON nodes that write themselves through serialize. toString renders the node with
 * JsonStringUtil, and Java serialization writes a proxy from SerializationProxies.create in place
 * of the node.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

public abstract class SerializableJsonNode extends BaseJsonNode
        implements Serializable
{
    private static final long serialVersionUID = 1;

    @Override
    public abstract void serialize(JsonGenerator g, SerializerProvider2 provider)
            throws IOException;

    @Override
    public String toString() {
        return JsonStringUtil.toStringOf(this);
    }

    /*
    /**********************************************************************
    /* Java Serializable impl
    /**********************************************************************
     */

    public Object writeReplace() {
        // Java serialization calls writeReplace when writing the object, so the stream holds the
        // proxy rather than this node's fields.
        return SerializationProxies.create(this);
    }
}
