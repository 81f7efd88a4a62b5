package unnamed;

/** A {@link Value} holding a string. */
final class StringAttributeValue extends Value.StringValue {
    private final String value;

    StringAttributeValue(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
