/*
 * JSON object node that keeps named child nodes in a LinkedHashMap, so fields iterate and
 * serialize in insertion order. Equality and the hash code depend only on that map. Serialization
 * writes every field unless the provider disables empty-container or null output, in which case
 * serializeFiltered drops those fields. The put methods change the map in place and return this
 * node, the new child or the replaced value.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectNode extends ContainerNode<ObjectNode> implements Serializable
{
	private static final long serialVersionUID = 1L;

	public final Map<String, JsonNode> properties;
	
	public ObjectNode(NodeFactory nc) {
		super(nc);
		properties = new LinkedHashMap<String, JsonNode>();
	}

	@Override
	public int hashCode() {
		return properties.hashCode();
	}
	
	@Override
	public JsonNodeType getNodeType() {
		return JsonNodeType.OBJECT;
	}
	
	@Override
	public JsonNode get(String fieldName) {
		return properties.get(fieldName);
	}

	@Override
	public JsonNode get(int index) {
		// Objects have no positional access, so every index returns null.
		return null;
	}
	
	@Override
	public boolean isEmpty(SerializerProvider2 ctxt) {
		return properties.isEmpty();
	}

	@Override
	public int size() {
		return properties.size();
	}

	@Override
	public Iterator<JsonNode> elements() {
		return properties.values().iterator();
	}
	
	@Override
	public Iterator<Map.Entry<String, JsonNode>> fields() {
		return properties.entrySet().iterator();
	}

	@Override
	public boolean equals(Object o)
	{
	    if (o == this) return true;
	    if (o == null) return false;
	    if (o instanceof ObjectNode) {
	        return contentEquals((ObjectNode) o);
	    }
	    return false;
	}

	@Override
	public void serialize(JsonGenerator jgen, SerializerProvider2 provider) throws IOException
	{
		// A null provider, or both features enabled, takes the unfiltered path. Otherwise at least
		// one skip applies.
		if ((provider == null) ||
			(provider.isEnabled(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS)
				&& provider.isEnabled(JsonNodeFeature.WRITE_NULL_PROPERTIES))) {
			jgen.writeStartObject(this);
			for (Map.Entry<String, JsonNode> en : properties.entrySet()) {
				JsonNode n = en.getValue();
				jgen.writeFieldName(en.getKey());
				n.serialize(jgen, provider);
			}
			jgen.writeEndObject();
		} else {
			// The empty-arrays feature governs empty containers of every kind here, including
			// empty child objects.
			final boolean skipEmpty = !provider.isEnabled(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS);
			final boolean skipNulls = !provider.isEnabled(JsonNodeFeature.WRITE_NULL_PROPERTIES);
			jgen.writeStartObject(this);
			serializeFiltered(jgen, provider, skipEmpty, skipNulls);
			jgen.writeEndObject();
		}
	}

	@Override
	public void serializeWithType(JsonGenerator g, SerializerProvider2 ctxt,
			TypeSerializer typeSer) throws IOException
	{
		boolean skipEmpty = false;
		boolean skipNulls = false;
		if (ctxt != null) {
			skipEmpty = !ctxt.isEnabled(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS);
			skipNulls = !ctxt.isEnabled(JsonNodeFeature.WRITE_NULL_PROPERTIES);
		}
		// The type prefix opens the object as START_OBJECT, so no separate writeStartObject call
		// is made.
		WritableTypeId typeIdDef = typeSer.writeTypePrefix(g, typeSer.typeId(this, JsonToken2.START_OBJECT));
		if (skipEmpty || skipNulls) {
			serializeFiltered(g, ctxt, skipEmpty, skipNulls);
		} else {
			for (Map.Entry<String, JsonNode> en : properties.entrySet()) {
				JsonNode n = en.getValue();
				g.writeFieldName(en.getKey());
				n.serialize(g, ctxt);
			}
		}
		typeSer.writeTypeSuffix(g, typeIdDef);
	}

	public void serializeFiltered(JsonGenerator g, SerializerProvider2 provider,
			boolean skipEmpty, boolean skipNulls) throws IOException
	{
		for (Map.Entry<String, JsonNode> en : properties.entrySet()) {
			// Assumes every value is a SerializableJsonNode; any other node type fails with
			// ClassCastException.
			SerializableJsonNode n = (SerializableJsonNode) en.getValue();
			if (skipEmpty && n.isContainerNode() && n.isEmpty(provider)) {
				continue;
			}
			if (skipNulls && n.isNull()) {
				continue;
			}
			g.writeFieldName(en.getKey());
			n.serialize(g, provider);
		}
	}

	public boolean contentEquals(ObjectNode other) {
		return properties.equals(other.properties);
	}

	public ObjectNode putString(String key, String value)
	{
		// A null string is stored as a null node, not skipped.
		return put(key, (value == null) ? nullNode() : textNode(value));
	}

	public ObjectNode put(String key, JsonNode value)
	{
		// Stores null as given, unlike putValue and putGeneric, which substitute a null node.
		properties.put(key, value);
		return this;
	}

	public JsonNode putValue(String key, JsonNode v)
	{
		if (v == null) {
			v = nullNode();
		}
		// Returns the previous value for the key, or null if there was none.
		return properties.put(key, v);
	}
	
	public NestedNode putObject(String key)
	{
		NestedNode n = objectNode();
		this.put(key, n);
		return n;
	}
	
	public ObjectNode putBoolean(String key, boolean value)
	{
		return put(key, booleanNode(value));
	}

	public <T extends JsonNode> T putGeneric(String key, JsonNode value)
	{
		if (value == null) {
			value = nullNode();
		}
		properties.put(key, value);
		// Returns this node cast to T, so the caller's T must be a type this node is.
		return (T) this;
	}
}
