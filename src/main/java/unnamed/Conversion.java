package unnamed;

/** Turns a callback's result into the form its receiver takes. */
public interface Conversion {
    Object convert(Object value);
}
