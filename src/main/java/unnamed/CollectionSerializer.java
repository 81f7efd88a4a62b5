/*
 * Writes a Java Collection as a JSON array through a JsonGenerator, one element at a time.
 * serialize decides whether to wrap the elements in array markers. serializeContents then writes
 * each element, either with one fixed valueSerializer or with a serializer looked up by the
 * element's runtime class in serializerCache, applying typeSerializer when one is set. An
 * exception while writing an element goes to wrapAndThrow together with the element index.
 * withResolved and withValueTypeSerializer return new instances built through the copy
 * constructor.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class CollectionSerializer extends ContainerSerializer<Collection<?>>
{
    private static final long serialVersionUID = 1L;

    public CollectionSerializer(PropertyNameMap elemType, boolean staticTyping, TypeSerializer vts, ValueSerializer<Object> valueSerializer)
    {
        super(Collection.class, elemType, staticTyping, vts, valueSerializer);
    }

    @Override
    public TypedSerializer<?> withValueTypeSerializer(TypeSerializer vts)
    {
        // Keeps the property, element serializer and unwrap setting, and changes only the type
        // serializer.
        return new CollectionSerializer(this, this.property, vts, this.valueSerializer, this.unwrapSingle);
    }

    @Override
    public boolean isEmpty(SerializerProvider2 prov, Collection<?> value)
    {
        // Emptiness depends only on the element count, so a collection holding only nulls is not
        // empty.
        return value.isEmpty();
    }

    @Override
    public final void serialize(Collection<?> value, JsonGenerator generator, SerializerProvider2 serializerProvider) throws IOException
    {
        final int len = value.size();
        // Only single-element collections may be unwrapped; an empty or larger collection always
        // gets array markers.
        if (len == 1)
        {
            // A null unwrapSingle means there is no per-property setting, so the global
            // WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED feature decides; with it enabled, ["a"] is
            // written as "a".
            if ((this.unwrapSingle == null)
                    && serializerProvider.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED))
            {
                this.serializeContents(value, generator, serializerProvider);
                return;
            }
            // An explicit TRUE unwraps whatever the feature says, while FALSE falls through to the
            // bracketed form.
            if (this.unwrapSingle == Boolean.TRUE)
            {
                this.serializeContents(value, generator, serializerProvider);
                return;
            }
        }
        generator.writeStartArray(value, len);
        this.serializeContents(value, generator, serializerProvider);
        generator.writeEndArray();
    }

    @Override
    public void serializeContents(Collection<?> value, JsonGenerator generator, SerializerProvider2 serializerProvider) throws IOException
    {
        generator.writeCollectionPrefix(value);
        // With a fixed element serializer, the per-element type lookup is skipped entirely.
        if (this.valueSerializer != null)
        {
            this.serializeWithValueSerializer(value, generator, serializerProvider, this.valueSerializer);
            return;
        }

        final Iterator<?> iter = value.iterator();
        // An empty collection writes nothing here; any array markers come from serialize.
        if (!iter.hasNext())
        {
            return;
        }
        // Counts the elements written so far and becomes the index passed to wrapAndThrow.
        int i = 0;
        // This local copy is re-read after each lookup, so later elements see whatever the lookup
        // stored in the field.
        SerializerCache cache = this.serializerCache;
        final TypeSerializer typeSerializer = this.typeSerializer;
        try
        {
            do
            {
                final Object elem = iter.next();
                // Null elements go through the provider's null serializer and still advance i.
                if (elem == null)
                {
                    serializerProvider.defaultSerializeNull(generator);
                }
                else
                {
                    final Class<?> cc = elem.getClass();
                    ValueSerializer<Object> serializer = cache.get(cc);
                    if (serializer == null)
                    {
                        // If the declared element type is final, the serializer is resolved
                        // against that type; otherwise it is resolved by the element's own runtime
                        // class.
                        if (this.elementType.isFinal())
                        {
                            serializer = this.findSerializerByType(cache, serializerProvider.findValueSerializer(this.elementType, cc), serializerProvider);
                        }
                        else
                        {
                            serializer = this.findSerializerByClass(cache, cc, serializerProvider);
                        }
                        cache = this.serializerCache;
                    }
                    // With a type serializer, each element is written with type information;
                    // without one it is written plainly.
                    if (typeSerializer == null)
                    {
                        serializer.serialize(elem, generator, serializerProvider);
                    }
                    else
                    {
                        serializer.serializeWithType(elem, generator, serializerProvider, typeSerializer);
                    }
                }
                i++;
            }
            while (iter.hasNext());
        }
        catch (Exception e)
        {
            // Reports the index of the failing element; a failure on the third element reports
            // index 2.
            wrapAndThrow(serializerProvider, e, value, i);
        }
    }

    /**
     * Writes every element with the single given serializer. The try block is inside the loop
     * here, so each element's failure is wrapped separately.
     */
    public void serializeWithValueSerializer(Collection<?> value, JsonGenerator generator, SerializerProvider2 serializerProvider, ValueSerializer<Object> valueSerializer) throws IOException
    {
        final Iterator<?> iter = value.iterator();
        if (!iter.hasNext())
        {
            return;
        }
        int i = 0;
        final TypeSerializer typeSerializer = this.typeSerializer;
        do
        {
            final Object elem = iter.next();
            try
            {
                if (elem == null)
                {
                    serializerProvider.defaultSerializeNull(generator);
                }
                else if (typeSerializer == null)
                {
                    valueSerializer.serialize(elem, generator, serializerProvider);
                }
                else
                {
                    valueSerializer.serializeWithType(elem, generator, serializerProvider, typeSerializer);
                }
                // Incremented only after a successful write, so when an exception is thrown, i
                // equals the index of the element being written.
                i++;
            }
            catch (Exception e)
            {
                wrapAndThrow(serializerProvider, e, value, i);
            }
        }
        while (iter.hasNext());
    }

    @Override
    public CollectionSerializer withResolved(JavaTypeRef property, TypeSerializer vts, ValueSerializer<?> elementSerializer, Boolean unwrapSingle)
    {
        return new CollectionSerializer(this, property, vts, elementSerializer, unwrapSingle);
    }

    /**
     * Copy constructor used by withResolved and withValueTypeSerializer; the remaining state comes
     * from src through the superclass.
     */
    public CollectionSerializer(CollectionSerializer src, JavaTypeRef property, TypeSerializer vts, ValueSerializer<?> valueSerializer, Boolean unwrapSingle)
    {
        super(src, property, vts, valueSerializer, unwrapSingle);
    }
}
