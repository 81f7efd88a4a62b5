/*
 * Pairs a name with a Descriptor in two final fields set by the constructor.
 */
package unnamed;

public final class NamedDescriptor {

    public final String name;
    public final Descriptor descriptor;

    public NamedDescriptor(String name, Descriptor descriptor) {
        this.name = name;
        this.descriptor = descriptor;
    }
}
