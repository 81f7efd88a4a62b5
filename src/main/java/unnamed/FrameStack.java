/*
 * Array-backed stack of Frame2 items. push stores at index size, and when the array is full it
 * grows to twice the new size. pop clears the top slot so it holds no reference.
 */
package unnamed;

/**
 * A growable stack of frames.
 */
public final class FrameStack {
    public Frame2[] items;
    public int size;

    public FrameStack() {
        this.items = new Frame2[8];
    }

    public Frame2 getItem(int index) {
        return this.items[index];
    }

    public void pop() {
        // There is no empty check, so popping at size 0 throws ArrayIndexOutOfBoundsException.
        this.items[--this.size] = null;
    }

    public void push(final Frame2 frame) {
        final int size = this.size++;

        Frame2[] chunk = this.items;
        if (chunk.length < this.size) {
            // For example, on the ninth push size becomes 9, which exceeds the capacity of 8, so
            // an 18-slot array is allocated.
            chunk = new Frame2[this.size * 2];

            for (int index = 0; index < this.items.length; index++) {
                chunk[index] = this.items[index];
            }

            this.items = chunk;
        }

        chunk[size] = frame;
    }

    public int getSize() {
        return this.size;
    }
}
