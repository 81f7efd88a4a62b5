package unnamed;

public final class HexFormatChecks {

    /**
     * Throws an exception reporting a character of a hex string that is not
     * a hex digit.
     *
     * @param hexString the string being parsed
     * @param c the offending character
     * @param index the position of the offending character
     * @throws NumberFormatException always
     */
    public static void throwInvalidHexCharacter(Object hexString, int c, int index) {
        // c is cast to char, so a value above 0xFFFF shows only its low 16 bits.
        throw new NumberFormatException(
                "Invalid hexString " + hexString + " must only contain [0-9a-fA-F] but contained " +
                        (char) c + " at index " + index);
    }

}
