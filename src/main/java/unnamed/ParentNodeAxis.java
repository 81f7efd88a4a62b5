/*
 * Axis that selects the parent node of the context node.
 */
package unnamed;

public class ParentNodeAxis extends BaseAxis {
	@Override
	public ExpressionContext select(ContextNode context, ConfigHolder eval)
		throws ParseException3
	{
		return context.getParentNode();
	}
}
