/*
 * Describes an integer range that runs from first toward last in steps of 1 or -1. The size and
 * the flags are fixed at construction, and isEmptyRange always returns false.
 */
package unnamed;

public final class IntProgression extends ProgressionBase {

    public final int size;
    public final boolean includesEnd;
    public final boolean circular;
    public final int step;

    public IntProgression(final int first,
                          final int last,
                          final boolean includesEnd,
                          final boolean circular) {
        super(first);

        // Step is 1 when first is less than or equal to last. For example, first 5 and last 2 give
        // step -1.
        this.step = first <= last ? 1 : -1;
        // For example, first 2 and last 5 give size 3, or 4 with includesEnd. Equal ends give 0,
        // or 1 with includesEnd.
        this.size = StrictMath.abs(last - first) + (includesEnd ? 1 : 0);
        this.circular = circular;
        this.includesEnd = includesEnd;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmptyRange() {
        return false;
    }

    @Override
    public int getStep() {
        return step;
    }

    @Override
    public boolean isIncludesEnd() {
        return includesEnd;
    }

    @Override
    public boolean isCircular() {
        return circular;
    }

}
