/*
 * Supplies factories that make default-filled primitive arrays of a requested length, one per
 * primitive type except char, plus a helper that wraps an array in an object that compares equal
 * to arrays of the same class, length and elements. Each getter creates its factory on the first
 * call and returns that same instance afterwards.
 */
package unnamed;

import java.lang.reflect.Array;

/**
 * Factories for creating arrays of primitive types.
 *
 */
public final class PrimitiveArrayFactories {


    /**
     * Length and runtime class are captured once, while equals reads the wrapped array on every
     * call, so later writes to its elements change the outcome. Only equals is overridden;
     * hashCode stays identity-based.
     */
    public static Object wrapArray(Object array)
    {
        final int length = Array.getLength(array);
        final Class type = array.getClass();

        return new Object()
        {
            @Override
            public boolean equals(Object obj)
            {
                if (obj == this)
                    return true;

                // This check runs before Array.getLength, which throws IllegalArgumentException
                // when handed an object that is not an array.
                if (!TypeChecks.isInstance(obj, type))
                    return false;

                if (Array.getLength(obj) != length)
                    return false;

                // Compares boxed elements pairwise: wrapping int[]{1, 2} and comparing with
                // int[]{1, 2} gives equal Integers at both indexes, so the loop ends and true is
                // returned; a null element in the wrapped array is never compared and so matches
                // anything at that index.
                for (int i = 0; i < length; i++)
                {
                    Object o1 = Array.get(array,i);
                    Object o2 = Array.get(obj,i);

                    if ((o1 != o2) && (o1 != null) && !o1.equals(o2))
                            return false;
                }

                return true;
            }
        };
    }

    public PrimitiveArrayFactories() {}

    /**
     * Each field stays null until its getter runs; since the fields are public, assigning one
     * replaces the instance later getters return.
     */
    public BooleanArrayFactory booleanArrayFactory = null;
    public ByteArrayFactory byteArrayFactory = null;
    public DoubleArrayFactory doubleArrayFactory = null;
    public FloatArrayFactory floatArrayFactory = null;
    public IntArrayFactory intArrayFactory = null;
    public LongArrayFactory longArrayFactory = null;
    public ShortArrayFactory shortArrayFactory = null;

    public BooleanArrayFactory getBooleanArrayFactory() {
        if (booleanArrayFactory == null) {
            booleanArrayFactory = new BooleanArrayFactory();
        }
        return booleanArrayFactory;
    }

    public ByteArrayFactory getByteArrayFactory() {
        if (byteArrayFactory == null) {
            byteArrayFactory = new ByteArrayFactory();
        }
        return byteArrayFactory;
    }

    public DoubleArrayFactory getDoubleArrayFactory() {
        if (doubleArrayFactory == null) {
            doubleArrayFactory = new DoubleArrayFactory();
        }
        return doubleArrayFactory;
    }

    public FloatArrayFactory getFloatArrayFactory() {
        if (floatArrayFactory == null) {
            floatArrayFactory = new FloatArrayFactory();
        }
        return floatArrayFactory;
    }

    public IntArrayFactory getIntArrayFactory() {
        if (intArrayFactory == null) {
            intArrayFactory = new IntArrayFactory();
        }
        return intArrayFactory;
    }

    public LongArrayFactory getLongArrayFactory() {
        if (longArrayFactory == null) {
            longArrayFactory = new LongArrayFactory();
        }
        return longArrayFactory;
    }

    public ShortArrayFactory getShortArrayFactory() {
        if (shortArrayFactory == null) {
            shortArrayFactory = new ShortArrayFactory();
        }
        return shortArrayFactory;
    }

    /** Creates arrays of a requested length. */
    public static final class BooleanArrayFactory extends ArrayFactory<boolean[]> {
        /**
         * new boolean[length] is all false; a negative length throws NegativeArraySizeException,
         * and the other factories below behave the same with their own default values.
         */
        @Override
        public final boolean[] newArray(int length) {
            return new boolean[length];
        }
    }

    /** Creates arrays of a requested length. */
    public static final class ByteArrayFactory extends ArrayFactory<byte[]> {
        @Override
        public final byte[] newArray(int length) {
            return new byte[length];
        }
    }

    /** Creates arrays of a requested length. */
    public static final class DoubleArrayFactory extends ArrayFactory<double[]> {
        @Override
        public final double[] newArray(int length) {
            return new double[length];
        }
    }

    /** Creates arrays of a requested length. */
    public static final class FloatArrayFactory extends ArrayFactory<float[]> {
        @Override
        public final float[] newArray(int length) {
            return new float[length];
        }
    }

    /** Creates arrays of a requested length. */
    public static final class IntArrayFactory extends ArrayFactory<int[]> {
        @Override
        public final int[] newArray(int length) {
            return new int[length];
        }
    }

    /** Creates arrays of a requested length. */
    public static final class LongArrayFactory extends ArrayFactory<long[]> {
        @Override
        public final long[] newArray(int length) {
            return new long[length];
        }
    }

    /** Creates arrays of a requested length. */
    public static final class ShortArrayFactory extends ArrayFactory<short[]> {
        @Override
        public final short[] newArray(int length) {
            return new short[length];
        }
    }

}
