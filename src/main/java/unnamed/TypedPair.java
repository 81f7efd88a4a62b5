/*
 * Holds a key bounded by PairKey and a value, both set once; of builds a pair with inferred type
 * arguments.
 */
package unnamed;

public class TypedPair<A extends PairKey, M> {

    public final A key;
    public final M value;

    public TypedPair(A key, M value) {
        this.key = key;
        this.value = value;
    }

    public static <A extends PairKey, M> TypedPair<A, M> of(A key, M value){
        return new TypedPair<>(key, value);
    }
}
