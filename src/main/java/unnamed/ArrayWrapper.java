/*
 * Wraps a Java array of any element type as a read-only indexed sequence. create inspects the
 * array's runtime component type and returns the matching subclass. Each subclass keeps the array
 * reference, reports the array length as its size, and turns an element into an Expression2
 * through the inherited wrap method. getWrapped and getAdapted both return that same array object.
 * Every subclass passes its resolver context up to the superclass constructor.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Array;

public abstract class ArrayWrapper extends WrappingModel implements SequenceOperator, AdapterModel, WrapperModel, Serializable {
    /**
     * Ignores requiresType and always returns the raw array, so a caller asking for some other
     * type still receives, for example, an int[].
     */
    @Override
    public final Object getAdapted(final Class requiresType) {
        return getWrapped();
    }

    public ArrayWrapper(final ResolverContext parameters) {
        super(parameters);
    }

    /**
     * Chooses a subclass by the exact component type. For a String[] the component is String,
     * which is not primitive, so an ObjectArray is built. For an int[] the component is
     * Integer.TYPE, so an IntArray is built.
     */
    public static ArrayWrapper create(final Object array, final ExtendedResolverContext manager) {
        final Class<?> componentType = array.getClass().getComponentType();
        // getComponentType returns null for any class that is not an array, which is how a
        // non-array argument such as a List is detected.
        if (componentType != null) {
            if (componentType.isPrimitive()) {
                if (componentType == Integer.TYPE) {
                    return new IntArray((int[]) array, manager);
                }
                if (componentType == Double.TYPE) {
                    return new DoubleArray((double[]) array, manager);
                }
                if (componentType == Long.TYPE) {
                    return new LongArray((long[]) array, manager);
                }
                if (componentType == Boolean.TYPE) {
                    return new BooleanArray((boolean[]) array, manager);
                }
                if (componentType == Float.TYPE) {
                    return new FloatArray((float[]) array, manager);
                }
                if (componentType == Character.TYPE) {
                    return new CharArray((char[]) array, manager);
                }
                if (componentType == Short.TYPE) {
                    return new ShortArray((short[]) array, manager);
                }
                if (componentType == Byte.TYPE) {
                    return new ByteArray((byte[]) array, manager);
                }
                // Reflective fallback for a primitive component type that none of the checks above
                // matched.
                return new GenericArray(array, manager);
            }
            // Every reference component type lands here, including nested arrays. For an int[][]
            // the component is int[], so each row becomes one element that wrap handles
            // separately.
            return new ObjectArray((Object[]) array, manager);
        }
        // Non-array input is reported through ArgumentChecks2.fail; null is returned only if that
        // call returns normally.
        ArgumentChecks2.fail("Not an array");
        return null;
    }

    /**
     * Subclass for char[]. Like its siblings, it stores the caller's array reference rather than a
     * copy, so later writes to the array show up through get.
     */
    public static class CharArray extends ArrayWrapper {
        public final char[] array;

        public CharArray(final char[] array, final ResolverContext parameters) {
            super(parameters);
            this.array = array;
        }

        @Override
        public Expression2 get(final int index) throws ParseException3 {
            // An index out of range yields null instead of an exception. With a three-element
            // array, get(3) and get(-1) both return null, while get(2) wraps the last char.
            return (index >= 0 && index < array.length) ? wrap(array[index]) : null;
        }

        @Override
        public int size() throws ParseException3 {
            // An array's length cannot change, so size stays the same for the wrapper's whole
            // life.
            return array.length;
        }

        @Override
        public Object getWrapped() {
            return array;
        }
    }

    public static class FloatArray extends ArrayWrapper {
        public final float[] array;

        public FloatArray(final float[] array, final ResolverContext parameters) {
            super(parameters);
            this.array = array;
        }

        @Override
        public Expression2 get(final int index) throws ParseException3 {
            return (index >= 0 && index < array.length) ? wrap(array[index]) : null;
        }

        @Override
        public int size() throws ParseException3 {
            return array.length;
        }

        @Override
        public Object getWrapped() {
            return array;
        }
    }

    public static class DoubleArray extends ArrayWrapper {
        public final double[] array;

        public DoubleArray(final double[] array, final ResolverContext parameters) {
            super(parameters);
            this.array = array;
        }

        @Override
        public Expression2 get(final int index) throws ParseException3 {
            return (index >= 0 && index < array.length) ? wrap(array[index]) : null;
        }

        @Override
        public int size() throws ParseException3 {
            return array.length;
        }

        @Override
        public Object getWrapped() {
            return array;
        }
    }

    public static class BooleanArray extends ArrayWrapper {
        public final boolean[] array;

        public BooleanArray(final boolean[] array, final ResolverContext parameters) {
            super(parameters);
            this.array = array;
        }

        @Override
        public Expression2 get(final int index) throws ParseException3 {
            return (index >= 0 && index < array.length) ? wrap(array[index]) : null;
        }

        @Override
        public int size() throws ParseException3 {
            return array.length;
        }

        @Override
        public Object getWrapped() {
            return array;
        }
    }

    public static class LongArray extends ArrayWrapper {
        public final long[] array;

        public LongArray(final long[] array, final ResolverContext parameters) {
            super(parameters);
            this.array = array;
        }

        @Override
        public Expression2 get(final int index) throws ParseException3 {
            return (index >= 0 && index < array.length) ? wrap(array[index]) : null;
        }

        @Override
        public int size() throws ParseException3 {
            return array.length;
        }

        @Override
        public Object getWrapped() {
            return array;
        }
    }

    /**
     * Chosen by create when the component type is Integer.TYPE; the index checks and null result
     * match CharArray.
     */
    public static class IntArray extends ArrayWrapper {
        public final int[] array;

        public IntArray(final int[] array, final ResolverContext parameters) {
            super(parameters);
            this.array = array;
        }

        @Override
        public Expression2 get(final int index) throws ParseException3 {
            return (index >= 0 && index < array.length) ? wrap(array[index]) : null;
        }

        @Override
        public int size() throws ParseException3 {
            return array.length;
        }

        @Override
        public Object getWrapped() {
            return array;
        }
    }

    public static class ShortArray extends ArrayWrapper {
        public final short[] array;

        public ShortArray(final short[] array, final ResolverContext parameters) {
            super(parameters);
            this.array = array;
        }

        @Override
        public Expression2 get(final int index) throws ParseException3 {
            return (index >= 0 && index < array.length) ? wrap(array[index]) : null;
        }

        @Override
        public int size() throws ParseException3 {
            return array.length;
        }

        @Override
        public Object getWrapped() {
            return array;
        }
    }

    public static class ByteArray extends ArrayWrapper {
        public final byte[] array;

        public ByteArray(final byte[] array, final ResolverContext parameters) {
            super(parameters);
            this.array = array;
        }

        @Override
        public Expression2 get(final int index) throws ParseException3 {
            return (index >= 0 && index < array.length) ? wrap(array[index]) : null;
        }

        @Override
        public int size() throws ParseException3 {
            return array.length;
        }

        @Override
        public Object getWrapped() {
            return array;
        }
    }

    /**
     * Covers every reference array, including String[] and nested arrays. A null element is passed
     * to wrap like any other value.
     */
    public static class ObjectArray extends ArrayWrapper {
        public final Object[] array;

        public ObjectArray(final Object[] array, final ResolverContext parameters) {
            super(parameters);
            this.array = array;
        }

        @Override
        public Expression2 get(final int index) throws ParseException3 {
            return (index >= 0 && index < array.length) ? wrap(array[index]) : null;
        }

        @Override
        public int size() throws ParseException3 {
            return array.length;
        }

        @Override
        public Object getWrapped() {
            return array;
        }
    }

    /**
     * Reads elements through java.lang.reflect.Array, so it accepts any array object and gets each
     * element back as an Object.
     */
    public static class GenericArray extends ArrayWrapper {
        public final Object array;
        public final int length;

        public GenericArray(final Object array, final ResolverContext parameters) {
            super(parameters);
            this.array = array;
            // The length is read once here. Because an array's length never changes, this cached
            // value stays correct.
            length = Array.getLength(array);
        }

        @Override
        public Expression2 get(final int index) throws ParseException3 {
            // Bounds are checked against the cached length before Array.get, which would otherwise
            // throw ArrayIndexOutOfBoundsException for a bad index.
            return (index >= 0 && index < length) ? wrap(Array.get(array, index)) : null;
        }

        @Override
        public int size() throws ParseException3 {
            return length;
        }

        @Override
        public Object getWrapped() {
            return array;
        }
    }
}
