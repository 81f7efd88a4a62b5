package unnamed;

/** Formats values for display, with a prefix. */
public abstract class ValueFormatter {
    public final Object prefix;

    public ValueFormatter(Object prefix) {
        this.prefix = prefix;
    }

    public abstract String formatValue(Object value);
}
