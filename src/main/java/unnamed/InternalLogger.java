package unnamed;

/** A logger behind the library's own logging calls. */
public abstract class InternalLogger {
    public abstract void debug(String msg);
}
