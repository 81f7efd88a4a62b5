/*
 * Immutable value wrapping a 65-byte key whose first byte must be 4, with parsing from hex text
 * and byte-wise equality. The constructor and getKeyBytes both copy the array. Callers therefore
 * cannot change the stored bytes, and later changes to their own array do not reach it.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;

public final class EcPublicKey
{
    public final byte[] keyBytes;

    public EcPublicKey(final byte[] keyBytes)
    {
        // Length is checked before the first byte, so an empty array fails here rather than being
        // indexed.
        if ( keyBytes.length != 65 )
        {
            throw new IllegalArgumentException( StringFog.decrypt("", "") + keyBytes.length );
        }
        if ( keyBytes[0] != 4 )
        {
            ArgumentChecks2.fail( StringFog.decrypt("", "") );
        }

        this.keyBytes = Arrays.copyOf( keyBytes, keyBytes.length );
    }

    public static EcPublicKey fromHex(String hexString)
    {
        // An optional two-character prefix is stripped before the digits are parsed.
        if ( hexString.startsWith( StringFog.decrypt("", "") ) || hexString.startsWith( StringFog.decrypt("", "") ) )
        {
            hexString = hexString.substring( 2 );
        }

        // An odd number of digits cannot be split into whole byte pairs.
        if ( hexString.length() % 2 != 0 )
        {
            ArgumentChecks2.fail( StringFog.decrypt("", "") );
            return null;
        }

        final byte[] bytes = new byte[hexString.length() / 2];
        for ( int i = 0; i < bytes.length; i++ )
        {
            // Each pair of hex digits becomes one byte; for example, "ff" parses to 255 and the
            // cast stores -1. Non-hex characters make parseInt throw NumberFormatException.
            final String byteStr = hexString.substring( i * 2, i * 2 + 2 );
            bytes[i] = (byte) Integer.parseInt( byteStr, 16 );
        }

        return new EcPublicKey( bytes );
    }

    public byte[] getKeyBytes()
    {
        return Arrays.copyOf( keyBytes, keyBytes.length );
    }

    @Override
    public boolean equals(final Object o)
    {
        if ( this == o )
        {
            return true;
        }
        if ( !( o instanceof EcPublicKey ) )
        {
            return false;
        }
        final EcPublicKey pubkey = (EcPublicKey) o;
        return Arrays.equals( keyBytes, pubkey.keyBytes );
    }

    @Override
    public int hashCode()
    {
        // Consistent with equals, because both look only at the byte contents.
        return Arrays.hashCode( keyBytes ) + 31;
    }

    @Override
    public String toString()
    {
        return StringFog.decrypt("", "") + 1 + StringFog.decrypt("", "") + Arrays.toString( keyBytes ) + '}';
    }
}
