/*
 * Matches entries with even values: 4 % 2 and -4 % 2 are 0, while -3 % 2 is -1.
 */
package unnamed;

public class EvenValueMatcher extends ValueMatcher {

    @Override
    public boolean matches(ValueModel.Entry actual, ConfigHolder ctx) {
        return (actual.getValue() % 2) == 0;
    }

}
