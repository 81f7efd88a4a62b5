package unnamed;

/** Parses the tokens of a {@link TrimmedTokenEnumeration}. */
public interface TokenParser {
}
