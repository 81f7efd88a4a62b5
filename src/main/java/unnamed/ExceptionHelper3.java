package unnamed;

public final class ExceptionHelper3 {
    /**
     * Always throws; obj is appended by string concatenation, so null reads "null".
     */
    public static final void throwWith(String str, Object obj) {
        throw new RuntimeWrapperException(str + obj);
    }
}
