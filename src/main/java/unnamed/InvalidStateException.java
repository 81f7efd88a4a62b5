/*
 * Unchecked exception with an optional message; throwing it needs no declaration.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class InvalidStateException extends RuntimeException
{
    public InvalidStateException(@Nullable String message)
    {
        super( message );
    }
}
