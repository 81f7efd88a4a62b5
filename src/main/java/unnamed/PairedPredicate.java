package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

/**
 * Predicate over two expressions that holds when the comparison result is negative.
 */
public final class PairedPredicate extends BinaryPredicate {
  /** Creates an instance of this class. */
  public PairedPredicate(final Expression left, final Expression right) {
    super(left, right);
  }

  @Override
  public final String getLabel() {
    return StringFog.decrypt("", "");
  }

  @Override
  public final boolean isNegative(int comparisonResult) {
    return (comparisonResult < 0);
  }
}
