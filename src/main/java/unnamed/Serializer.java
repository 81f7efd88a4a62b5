package unnamed;

/** Turns a value into a string and back. */
public interface Serializer<T> {
    String serialize(T value);

    T deserialize(String serialized);
}
