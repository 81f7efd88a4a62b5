/*
 * String helpers that each take an untyped ArrayList of positional arguments and read them by
 * index and type through getOfType. Most hand the work to StringMatcher, while query runs a
 * key-path lookup on the engine's QueryEvaluator. The first argument is the string or value being
 * worked on, and the second is a second string, a pattern or pattern list, or a key path.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;

public final class ScriptStringFunctions extends ListUtils3 {
	static {
		StringFog.decrypt("", "");
		StringFog.decrypt("", "");
		StringFog.decrypt("", "");
		StringFog.decrypt("", "");
		StringFog.decrypt("", "");
		StringFog.decrypt("", "");
	}

	public static int compareStrings(ArrayList a) {
		return StringMatcher.compareStringsIndexed((String) getOfType(a, 0, String.class), (String) getOfType(a, 1, String.class));
	}

	public static boolean isBlank(ArrayList a) {
		return StringMatcher.isStringBlank((String) getOfType(a, 0, String.class));
	}

	public static String findFirstMatch(ArrayList a) {
		final String input = (String) getOfType(a, 0, String.class);
		// The third argument is optional; with only two arguments the flag defaults to true,
		// whereas findMatches always passes false.
		final boolean option = a.size() > 2 ? (Boolean) getOfType(a, 2, Boolean.class) : true;

		// Argument 1 may be a single pattern or a list of patterns. A list is tried in order, and
		// the first non-null match is returned, or null when no pattern matches.
		if (a.get(1) instanceof String) {
			return StringMatcher.findFirstStringMatch(input, (String) getOfType(a, 1, String.class), option);
		}

		JSONArray patterns = new JSONArray((Collection) getOfType(a, 1, List.class));

		for (int i = 0; i < patterns.length(); i++) {
			String match = StringMatcher.findFirstStringMatch(input, patterns.optString(i), option);
			if (match != null) {
				return match;
			}
		}

		return null;
	}

	public static ArrayList query(ArrayList a) {
		Object json = getOfType(a, 0, Object.class);
		List split = (List) getOfType(a, 1, List.class);
		// Argument 1 is the key path as a list, and argument 2 is an Integer mode copied into the
		// options; all four limits are set to -1 before the request is evaluated.
		int keyPathMode = (Integer) getOfType(a, 2, Integer.class);

		QueryEvaluator evaluator = Engine.getInstance().evaluator;
		QueryHandler handler = new QueryHandler();
		QueryRequest request = new QueryRequest();
		QueryOptions options = request.options;
		options.firstIndex = -1;
		options.lastIndex = -1;
		options.maxResults = -1;
		options.maxDepth = -1;
		request.handler = handler;
		request.parent = null;
		options.path = split;
		options.mode = keyPathMode;
		options.handlerClass = QueryHandler.class;
		options.handlerArgument = null;

		// Runs the key path query on the value and collects every result
		QueryResult result = new QueryResult(request);
		result.collectAll = true;
		evaluator.evaluate(json, result, 0, null);

		// The collected results are copied into a new list for the caller.
		return new ArrayList<>(result.results);
	}

	public static ArrayList findMatches(ArrayList a) {
		final String input = (String) getOfType(a, 0, String.class);

		if (a.get(1) instanceof String) {
			return StringMatcher.findStringMatches(input, (String) getOfType(a, 1, String.class), false);
		}

		JSONArray patterns = new JSONArray((Collection) getOfType(a, 1, List.class));

		ArrayList allMatches = new ArrayList<>();
		for (int i = 0; i < patterns.length(); i++) {
			// Matches from every pattern are joined in pattern order, so a substring found by two
			// patterns appears twice.
			allMatches.addAll(StringMatcher.findStringMatches(input, patterns.optString(i), false));
		}

		return allMatches;
	}

	public static String stripReadable(ArrayList a) {
		return StringMatcher.stripStringReadable((String) getOfType(a, 0, String.class));
	}
}
