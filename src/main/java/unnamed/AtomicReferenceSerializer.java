/*
 * Serializes AtomicReference values on top of BaseAtomicSerializer. The base class handles the
 * writing and suppression, while this class says how to read the referenced value and how to copy
 * itself. Both copy methods go through the copy constructor. Each one replaces one group of
 * settings and carries the rest over from the current instance.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public class AtomicReferenceSerializer extends BaseAtomicSerializer<AtomicReference<?>>
{
	private static final long serialVersionUID = 1L;

    public AtomicReferenceSerializer(SerializerProvider3 fullType, boolean staticTyping,
            TypeSerializer vts, ValueSerializer<Object> ser)
    {
        super(fullType, staticTyping, vts, ser);
    }

    @Override
    public BaseAtomicSerializer<AtomicReference<?>> withSuppression(Object suppressNulls, boolean filterId) {
        // Keeps the type, serializers and property, and replaces only the suppression settings.
        return new AtomicReferenceSerializer(this, typeRef, typeSerializer, valueSerializer, beanProperty, suppressNulls, filterId);
    }

    @Override
    public BaseAtomicSerializer<AtomicReference<?>> withResolved(JavaTypeRef unwrapping,
            TypeSerializer vts, ValueSerializer<?> valueSer, BeanProperty property)
    {
        // Replaces the type, serializers and property, and carries the current suppression
        // settings over.
        return new AtomicReferenceSerializer(this, unwrapping, vts, valueSer, property, suppressableValue, suppressNulls);
    }

    @Override
    public Object getReferenced(AtomicReference<?> value) {
        return value.get();
    }

    @Override
    public Object getReferencedIfPresent(AtomicReference<?> value) {
        return value.get();
    }

    @Override
    public boolean isValuePresent(AtomicReference<?> value) {
        // A reference holding null counts as absent. getReferenced and getReferencedIfPresent both
        // just return get(), so they agree.
        return value.get() != null;
    }

    public AtomicReferenceSerializer(AtomicReferenceSerializer src,
            JavaTypeRef unwrapping,
            TypeSerializer vts, ValueSerializer<?> valueSer, BeanProperty property,
            Object suppressableValue, boolean suppressNulls)
    {
        super(src, unwrapping, vts, valueSer, property, suppressableValue, suppressNulls);
    }
}
