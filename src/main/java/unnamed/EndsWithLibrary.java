/*
 * String library entry that, given a string, returns a callable testing whether that string ends
 * with another.
 */
package unnamed;

import java.util.List;

public class EndsWithLibrary extends StringParser
{
	
	/**
	 * The string is captured when the callable is made, and each call compares against that same
	 * string.
	 */
	public class EndsWithFunction implements CallableMethod
	{
		public String theString;
		
		public EndsWithFunction(String theString)
		{
			this.theString = theString;
		}

		@Override
		public Object execute(List args) throws ParseException3
		{
			// Exactly one argument is accepted; the argument count is checked before the argument
			// is read as a string.
			checkArgumentCount(args, 1);
			
			final String compare = getStringArgument(args, 0);
			
			// Returns the shared BooleanResult constants, not new objects; an empty compare string
			// always yields TRUE.
			return theString.endsWith(compare) ? BooleanResult.TRUE : BooleanResult.FALSE;
		}

	}

	@Override
	public ExpressionContext evaluateString(String theString, ConfigHolder config) throws EvalException
	{
		
		return new EndsWithFunction(theString);
		
	}

	
}
