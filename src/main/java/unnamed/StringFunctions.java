/*
 * Built-in that, given a string name, returns a callable which pads that string. The callable
 * takes a width and an optional padding string and passes them to StringPadding.padLeft when
 * lenient is set, or to padRight otherwise. It wraps the result in a TrimmedString.
 */
package unnamed;

import java.util.List;




public class StringFunctions extends BaseFunction {

	/**
	 * The parameter name differs from the field it sets. Only lenient is read later, where true
	 * picks padLeft.
	 */
	public StringFunctions (boolean _nullTreatedAsGlobbing) {
		this.lenient = _nullTreatedAsGlobbing;
	}


	@Override
	public ExpressionContext
	select (String _name, ConfigHolder _circumstants) throws EvalException
	{
		return new FunctionCall(_name);
	}

	public class
	FunctionCall implements MethodModel
	{
		public final String pattern;

		public FunctionCall(String _pattern) {
			pattern = _pattern;
		}

		@Override
		public Object evaluate(List args) throws ParseException3 {
			// checkArgCount admits one or two arguments. The width is read as a number and
			// truncated by intValue, so 3.9 gives 3.
			final int len = args.size();
			StringFunctions.this.checkArgCount(len, 1, 2);
			int start = StringFunctions.this.getNumberArg(args, 0).intValue();
			String repl;
			if (len > 1) {
				repl = StringFunctions.this.getStringArg(args, 1);

				IllegalArgumentException orig_e;
				try {
					String s_lne;
					if (lenient)
						s_lne = StringPadding.padLeft(pattern, start, repl);
					else
						s_lne = StringPadding.padRight(pattern, start, repl);
					return new TrimmedString(s_lne);

				} catch (IllegalArgumentException e) {
					orig_e = e;
				}
				// Each failure is reported as a BuiltInException. A zero-length padding string
				// gets its own message, and any other IllegalArgumentException is attached as the
				// cause.
				if (repl.length() == 0) {
					throw new BuiltInException(new Object[] {"?", StringFunctions.this.key,
						"(...) argument #2 can't be a 0-length string."});
				} else {
					throw new BuiltInException(orig_e, new Object[] {"?", StringFunctions.this.key,
						"(...) failed: ", orig_e});
				}
			} else {
				String s_lne;
				if (lenient)
					s_lne = StringPadding.padLeft(pattern, start);
				else
					s_lne = StringPadding.padRight(pattern, start);
				return new TrimmedString(s_lne);
			}
		}
	}

	public final boolean lenient;

}
