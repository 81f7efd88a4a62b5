/*
 * Supplies string IDs. DEFAULT returns a new random version-4 UUID in its standard 36-character
 * form on each call.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.util.UUID;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public interface UuidGenerator {
    public static final UuidGenerator DEFAULT = new UuidGenerator() {
        @Override
        public String generate() {
            return UUID.randomUUID().toString();
        }
    };

    String generate();
}
