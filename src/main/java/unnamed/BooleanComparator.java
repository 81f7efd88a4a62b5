/*
 * Orders Boolean values by comparing their text forms, so false sorts before true; a null or
 * non-Boolean argument throws.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class BooleanComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(String.valueOf(((Boolean) first).booleanValue()), String.valueOf(((Boolean) second).booleanValue()));
    }
}
