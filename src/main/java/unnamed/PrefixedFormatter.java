package unnamed;

/**
 * A {@link ValueFormatter} that puts a prefix derived from the value's
 * string form in front of that string.
 */
public class PrefixedFormatter extends ValueFormatter {
  public PrefixedFormatter(Object prefix) {
    super(prefix);
  }

  @Override
  public String formatValue(Object value) {
    String text = value.toString();

    return FormatUtils.prefixFor(text) + " " + text;
  }
}
