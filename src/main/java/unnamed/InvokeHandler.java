/*
 * Takes the first list element as a String and resolves it through the JobDescriptor, passing
 * false.
 */
package unnamed;

import java.util.ArrayList;

public final class InvokeHandler implements Extractor {
    public final JobDescriptor descriptor;

    public InvokeHandler(JobDescriptor scruple) {
        this.descriptor = scruple;
    }

    @Override
    public final Object extract(ArrayList elements, Listener listener) {
        // Throws IndexOutOfBoundsException on an empty list and ClassCastException if the first
        // element is not a String.
        return descriptor.resolve((String) elements.get(0), false);
    }
}
