/*
 * Try-with-resources wrapper around an Android trace section: constructing it begins the section
 * and close ends it.
 */
package unnamed;

import android.os.Trace;

public class TraceSection implements AutoCloseable {
    public TraceSection(String name) {
        int length = name.length();
        // Longer names are cut to 124 characters plus "...", giving exactly 127; for example, a
        // 200-character name becomes 127.
        if (length > 127) {
            name = name.substring(0, 124).concat("...");
        }
        Trace.beginSection(name);
    }

    public static TraceSection begin(String name) {
        return new TraceSection(name);
    }

    @Override // java.lang.AutoCloseable
    public void close() {
        Trace.endSection();
    }
}
