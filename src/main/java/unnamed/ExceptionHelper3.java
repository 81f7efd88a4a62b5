package unnamed;

public final class ExceptionHelper3 {
    /**
     * Always throws; value is appended by string concatenation, so null reads "null".
     */
    public static final void throwWith(String prefix, Object value) {
        throw new RuntimeWrapperException(prefix + value);
    }
}
