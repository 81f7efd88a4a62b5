/*
 * Subclass adding no members; all behaviour comes from HexDigits.
 */
package unnamed;

public class DefaultProvider
    extends HexDigits
{
}
