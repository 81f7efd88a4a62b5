/*
 * throwWriteFailure always throws ArrayIndexOutOfBoundsException and casts ch to char for the
 * message, so 65 prints as A.
 */
package unnamed;

public final class CharIndexErrors {
    public static void throwWriteFailure(int ch, int currentPtr) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + (char) ch + " at index " + currentPtr);
    }
}
