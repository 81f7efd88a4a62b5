/*
 * Always throws IllegalArgumentException whose message is the opcode followed directly by the
 * argument, e.g. "3x".
 */
package unnamed;

public final class ArgumentErrors {
	public static void throwIllegalArgument(int opcode, Object arg1) {
		throw new IllegalArgumentException(opcode + "" + arg1);
	}
}
