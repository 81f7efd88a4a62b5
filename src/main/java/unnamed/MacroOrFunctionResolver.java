/*
 * Resolves its target to a macro or function definition and returns that definition's namespace
 * from the config holder.
 */
package unnamed;

public class MacroOrFunctionResolver extends TargetFunction
{

	@Override
	public ExpressionContext evaluate(ConfigHolder cs) throws EvalException
	{
		ExpressionContext param = target.getValue(cs);
		
		if (param instanceof CallableDefinition)
			return cs.getCallableNamespace((CallableDefinition)param);
		
		// Any other value, including null, ends in an ExpressionNode thrown with the expected type
		// CallableDefinition.
		throw new ExpressionNode(target, param, "macro or function", new Class[]{CallableDefinition.class}, cs);
	}

}
