/*
 * Returns a new android.app.Person.Builder on every call.
 */
package unnamed;

import android.app.Person;

public final class PersonBuilders {
    public static Person.Builder newBuilder() {
        return new Person.Builder();
    }
}
