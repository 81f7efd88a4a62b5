/*
 * Parser provider whose evaluator, built around the expression text, finds the last occurrence of
 * a search argument in that text and returns the part before it as a TrimmedString. Matching is
 * literal by default; an optional flags string parsed by RegexFlags switches to regular
 * expressions or case-insensitive comparison.
 */
package unnamed;

import java.util.List;
import java.util.regex.Matcher;

public class LastIndexOfFunctionProvider extends StringParser{

    @Override
    public ExpressionContext newEvaluator(String expString, ConfigHolder config) throws FormatException2 {
        return new LastIndexOfEvaluator(expString);
    }

    public class LastIndexOfEvaluator implements CallableFunction {

        public String text;

        public LastIndexOfEvaluator(String text) {
            this.text = text;
        }

        @Override
        public Object call(List data) throws FormatException2 {
            int dataSize = data.size();
            // One or two arguments are accepted: the search string, then an optional flags string.
            checkArgumentCount(dataSize, 1, 2);
            String searchFor = stringArgument(data, 0);
            long internalFlags = 0;
            if (dataSize > 1) {
                internalFlags = RegexFlags.parse(stringArgument(data, 1));
            }
            int idx;
            // regular-expression mode
            if ((internalFlags & 0x100000000L) != 0) {
                // An empty pattern counts as matching at the end, so the whole text is returned.
                if (searchFor.length() == 0) {
                    idx = text.length();
                } else {
                    Matcher m = RegexFlags.compile(searchFor, (int) internalFlags).matcher(text);
                    if (m.find()) {
                        idx = m.start();
                        // Searching again from one past each match start reaches the last start;
                        // e.g. pattern "a" in "banana" moves 1, 3, 5, giving "banan".
                        while (m.find(idx + 1)) {
                            idx = m.start();
                        }
                    } else {
                        idx = -1;
                    }
                }
            } else {
                RegexFlags.check(name, internalFlags, true);
                if ((internalFlags & RegexFlags.caseInsensitive) == 0) {
                    idx = text.lastIndexOf(searchFor);
                } else {
                    // case-insensitive
                    String compareStr = text.toLowerCase();
                    String lowercaseSearch = searchFor.toLowerCase();
                    idx = compareStr.lastIndexOf(lowercaseSearch);
                }
            }
            // No match also returns the whole text, the same as an empty pattern.
            if (idx == -1) {
                return new TrimmedString(text);
            } else {
                return new TrimmedString(text.substring(0,idx));
            }
        }
    }
}
