package unnamed;

/** A {@link Value} holding a long. */
final class LongValueImpl extends Value.LongValue {
    private final Long value;

    LongValueImpl(Long value) {
        this.value = value;
    }

    @Override
    public Long getValue() {
        return value;
    }
}
