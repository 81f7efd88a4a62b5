package unnamed;

/** An unchecked exception with a message. */
public class RuntimeWrapperException extends RuntimeException {
    public RuntimeWrapperException(String message) {
        super(message);
    }
}
