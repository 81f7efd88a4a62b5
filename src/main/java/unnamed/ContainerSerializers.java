/*
 * Picks a PropertyRef that produces a value for a requested container class. KnownValueType gets a
 * new KnownValueTypeRef. ArrayList, HashMap and LinkedHashMap get shared providers that build a
 * new empty instance on each deserialize call. The JDK's immutable empty Set, List and Map classes
 * get a SingletonSerializer that returns that one shared object. Any other class yields null, so
 * the caller must look elsewhere. Each provider defined here reports default typing and
 * cacheability.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fixed value providers for a few standard JDK container types, and for
 * {@link KnownValueType}.
 */
public abstract class ContainerSerializers
{
    /**
     * Returns a provider for one of the supported container types,
     * or null if the given type is not supported.
     */
    public static PropertyRef createSerializer(MappingConfig select, Class<?> containerType)
    {
        // Tested before the Collection and Map branches, by class identity.
        if (containerType == KnownValueType.class) {
            return new KnownValueTypeRef();
        }
        if (Collection.class.isAssignableFrom(containerType))
        {
            // This is an exact class test, so an ArrayList subclass misses it, misses the
            // empty-collection tests and ends with null.
            if (containerType == ArrayList.class) {
                return ArrayListSerializer.instance;
            }

            // Compares against the runtime class of Collections.EMPTY_SET, so only that exact JDK
            // implementation matches, not any empty Set.
            Set emptySet = Collections.EMPTY_SET;
            if (emptySet.getClass() == containerType) {
                // The provider hands back the shared immutable instance itself rather than
                // building a new set.
                return new SingletonSerializer(emptySet);
            }
            List emptyList = Collections.EMPTY_LIST;
            if (emptyList.getClass() == containerType) {
                return new SingletonSerializer(emptyList);
            }
        }
        else if (Map.class.isAssignableFrom(containerType))
        {
            if (containerType == LinkedHashMap.class) {
                return LinkedHashMapSerializer.instance;
            }
            // Both map tests are exact, so for example TreeMap or a HashMap subclass reaches the
            // empty-map test and then returns null.
            if (containerType == HashMap.class) {
                return HashMapSerializer.instance;
            }

            Map emptyMap = Collections.EMPTY_MAP;
            if (emptyMap.getClass() == containerType) {
                return new SingletonSerializer(emptyMap);
            }
        }
        return null;
    }

    public static class SingletonSerializer
        extends PropertyRef.Base
        implements java.io.Serializable
    {
        private static final long serialVersionUID = 2L;

        public final Object value;

        /**
         * A null v throws NullPointerException at getClass. Otherwise its runtime class becomes
         * the handled type.
         */
        public SingletonSerializer(Object v) {
            super(v.getClass());
            value = v;
        }

        @Override
        public Object deserialize(DeserializationContext t)
            throws IOException {
            // Every call returns the identical object, so all callers share it. createSerializer
            // only passes the immutable empty collections here.
            return value;
        }

        @Override
        public boolean usesDefaultType() { return true; }

        @Override
        public boolean isCacheable() { return true; }
    }

    public static class LinkedHashMapSerializer extends PropertyRef.Base
            implements java.io.Serializable
    {
        private static final long serialVersionUID = 2L;

        public final static LinkedHashMapSerializer instance = new LinkedHashMapSerializer();

        public LinkedHashMapSerializer() {
            super(LinkedHashMap.class);
        }

        @Override
        public Object deserialize(DeserializationContext t)
            throws IOException
        {
            // A new map is made per call, so results of separate calls never share state.
            return new LinkedHashMap<Object,Object>();
        }

        @Override
        public boolean usesDefaultType() { return true; }

        @Override
        public boolean isCacheable() { return true; }
    }

    public static class HashMapSerializer extends PropertyRef.Base
            implements java.io.Serializable {
        private static final long serialVersionUID = 2L;

        public final static HashMapSerializer instance = new HashMapSerializer();

        public HashMapSerializer() {
            super(HashMap.class);
        }

        @Override
        public Object deserialize(DeserializationContext t)
            throws IOException {
            return new HashMap<Object, Object>();
        }

        @Override
        public boolean usesDefaultType() { return true; }

        @Override
        public boolean isCacheable() { return true; }
    }

    public static class ArrayListSerializer extends PropertyRef.Base
            implements java.io.Serializable {
        private static final long serialVersionUID = 2L;

        public final static ArrayListSerializer instance = new ArrayListSerializer();

        public ArrayListSerializer() {
            super(ArrayList.class);
        }

        @Override
        public Object deserialize(DeserializationContext t)
            throws IOException {
            // Each call returns a new, mutable, empty ArrayList.
            return new ArrayList<Object>();
        }

        @Override
        public boolean usesDefaultType() { return true; }

        @Override
        public boolean isCacheable() { return true; }
    }
}
