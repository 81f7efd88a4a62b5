/*
 * Abstract box that exposes its entries as an array of offsets. A static initializer builds one
 * trace site when the class loads, and toString reports that site to the tracing aspect before it
 * prints the entry count.
 */
package unnamed;

/**
 * Box whose entries are given as an array of offsets.
 */
public abstract class AbstractEntryBox extends BaseBox {
    protected AbstractEntryBox() {
        super(null);
    }

    /**
     * Must not return null, because toString reads the array's length.
     */
    public abstract long[] getEntryOffsets();

    public static MethodTrace.Site toStringJoinPoint;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        TraceFactory factory = new TraceFactory("ChunkOffsetBox.java", AbstractEntryBox.class);
        toStringJoinPoint = factory.makeSite("method-execution", factory.makeSignature("1", "toString", "com.coremedia.iso.boxes.ChunkOffsetBox", "", "", "", "java.lang.String"), 18);
    }

    @Override
    public String toString() {
        MethodTrace joinPoint = TraceFactory.makeTrace(toStringJoinPoint, this, this);
        // The trace call runs on every toString call, before the string is built.
        TraceAspect.getInstance().beforeMethod(joinPoint);
        StringBuilder buffer = new StringBuilder();
        buffer.append(getClass().getSimpleName()).append("[entryCount=").append(getEntryOffsets().length).append("]");
        return buffer.toString();
    }
}
