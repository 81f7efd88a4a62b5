/*
 * Gives each thread its own Buffers.Slots, built from the owner's first four buffers the first
 * time that thread asks.
 */
package unnamed;

public class PerThreadBuffers extends ThreadLocal {

    public final Buffers owner;

    public PerThreadBuffers(Buffers newOwner) {
        this.owner = newOwner;
    }

    @Override
    public Object initialValue() {
        return new Buffers.Slots(Buffers.getBuffers(this.owner)[0], Buffers.getBuffers(this.owner)[1], Buffers.getBuffers(this.owner)[2], Buffers.getBuffers(this.owner)[3]);
    }
}
