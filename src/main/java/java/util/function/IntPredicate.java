/*
 * Predicate on int values whose default methods build combined predicates: and and or wrap both
 * predicates in g_2 with flag 1 or 0, and negate wraps this in b.
 */
package java.util.function;

import j$.util.Objects;
import j$.util.function.b;
import j$.util.function.g_2;

public interface IntPredicate {
    default IntPredicate and(IntPredicate other) {
        // A null other fails when the predicates are combined, not later when the result is
        // tested.
        Objects.requireNonNull(other);
        return new g_2(this, other, 1);
    }

    default IntPredicate negate() {
        return new b(this);
    }

    default IntPredicate or(IntPredicate other) {
        Objects.requireNonNull(other);
        return new g_2(this, other, 0);
    }

    boolean test(int i);
}
