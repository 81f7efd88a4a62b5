/*
 * Buffer view that keeps its own reader, writer and mark indexes and mode but forwards every byte
 * read, write, slice, comparison, array and capacity call to a delegate mz0. Constructors and
 * assign copy indexes from a source and record mode 2 for a writable source or 1 for a read-only
 * one. clear and setRange only move indexes, and release does nothing, so the delegate is never
 * released here.
 */
package unnamed;

public class DerivedBuffer extends BaseBuffer {

    /**
     * Null after the no-argument constructor until assign is called; constructors and assign store
     * source.buffer() rather than the source itself.
     */
    public mz0 delegate;

    public DerivedBuffer() {
        super(2, true);
    }

    public DerivedBuffer(mz0 source, int mark, int readerIndex, int writerIndex, int mode) {
        super(2, !source.isShared());

        this.delegate = source.buffer();

        setWriterIndex(writerIndex);
        setReaderIndex(readerIndex);
        setMarkIndex(mark);
        this.mode = mode;
    }

    public DerivedBuffer(mz0 source) {
        super(2, !source.isShared());

        this.delegate = source.buffer();

        setWriterIndex(source.getWriterIndex());
        setReaderIndex(source.getIndex());
        setMarkIndex(source.getMarkIndex());

        this.mode = !source.isReadOnly() ? 2 : 1;
    }

    @Override
    public boolean isDerived() {
        return true;
    }

    @Override
    public int getBytes(int i, byte[] output, int offset, int length) {
        return this.delegate.getBytes(i, output, offset, length);
    }

    @Override
    public mz0 slice(int start, int length) {
        return this.delegate.slice(start, length);
    }

    @Override
    public byte getByte(int i) {
        return this.delegate.getByte(i);
    }

    @Override
    public int compareRange(int i, mz0 other) {
        return this.delegate.compareRange(i, other);
    }

    @Override
    public mz0 buffer() {
        return this.delegate.buffer();
    }

    @Override
    public void clear() {
        this.setMarkIndex(-1);
        this.setReaderIndex(0);
        // Worked case: a delegate index of 5 leaves reader 5, writer 5 and mark -1, an empty view
        // positioned at the delegate's index.
        this.setWriterIndex(this.delegate.getIndex());
        this.setReaderIndex(this.delegate.getIndex());
    }

    @Override
    public byte[] array() {
        return this.delegate.array();
    }

    @Override
    public int setBytes(int i, byte[] input, int offset, int length) {
        return this.delegate.setBytes(i, input, offset, length);
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof mz0 && ((mz0)obj).equals(this) || super.equals(obj);
    }

    @Override
    public int capacity() {
        return this.delegate.capacity();
    }

    @Override
    public void setByte(int i, byte value) {
        this.delegate.setByte(i, value);
    }

    @Override
    public boolean isReadOnly() {
        // Reports the delegate's flag, not mode, so the mode set by assign or a constructor does
        // not change this answer.
        return this.delegate.isReadOnly();
    }

    @Override
    public void release() {
    }

    @Override
    public String toString() {
        // "INVALID" marks a buffer built by the no-argument constructor that has not yet been
        // assigned.
        return this.delegate == null ? "INVALID" : super.toString();
    }

    public void assign(mz0 src) {
        this.mode = 2;

        this.delegate = src.buffer();

        this.setReaderIndex(0);
        this.setWriterIndex(src.getWriterIndex());
        this.setReaderIndex(src.getIndex());
        this.setMarkIndex(src.getMarkIndex());

        this.mode = !src.isReadOnly() ? 2 : 1;
    }

    public void setRange(int offset, int length) {
        // mode is saved, forced to 2 while the indexes move, then put back, so setRange never
        // changes mode. The writer becomes length, not offset plus length: setRange(3, 10) leaves
        // reader 3, writer 10 and mark -1.
        int m   = this.mode;
        this.mode = 2;

        this.setReaderIndex(0);
        this.setWriterIndex(length);
        this.setReaderIndex(offset);
        this.setMarkIndex(-1);

        this.mode = m;
    }

    public static class Snapshot extends DerivedBuffer implements mz0.Derived {

        public Snapshot(mz0 src) {
            super(src);
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj || obj instanceof mz0 && ((mz0)obj).equalsDerived(this) || super.equals(obj);
        }
    }
}
