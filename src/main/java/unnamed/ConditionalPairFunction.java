/*
 * Two-argument expression that chooses one operand by a condition. setArguments stores exactly two
 * scopes as left and right, and bindTo binds both into a target copy. evaluate asks the inherited
 * evaluator for a boolean and evaluates only the chosen side.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ConditionalPairFunction extends MultiArgFunction
{
    public EvaluationScope left;
    public EvaluationScope right;

    @Override
    public void setArguments(List<EvaluationScope> arguments, SourcePosition sourcePosition, SourcePosition sourcePosition2) throws ArgumentsException
    {
        // Any other count, such as one or three, is rejected before any field is set.
        if (arguments.size() != 2)
        {
            throw argumentError("requires exactly 2", sourcePosition, sourcePosition2);
        }
        this.left = arguments.get(0);
        this.right = arguments.get(1);
    }

    @Override
    public void bindTo(EvaluationScope to, String fieldName, EvaluationScope settable, EvaluationScope.EvaluationOptions evaluationOptions)
    {
        // The target must be a ConditionalPairFunction, or the cast throws.
        ConditionalPairFunction rv = (ConditionalPairFunction) to;
        rv.left = this.left.bind(fieldName, settable, evaluationOptions);
        rv.right = this.right.bind(fieldName, settable, evaluationOptions);
    }

    @Override
    public EvaluationScope getArgument(int idx)
    {
        switch (idx)
        {
            case 0:
                return this.left;
            case 1:
                return this.right;
            default:
                // Any index other than 0 or 1 goes to Assert.fail.
                Assert.fail();
                return null;
        }
    }

    @Override
    public List<EvaluationScope> getArguments()
    {
        ArrayList<EvaluationScope> result = new ArrayList<>(2);
        result.add(this.left);
        result.add(this.right);
        return result;
    }

    @Override
    public int argumentCount()
    {
        return 2;
    }

    @Override
    public ExpressionContext evaluate(ConfigHolder configHolder) throws EvalException
    {
        // A true condition evaluates left and a false one evaluates right; the other operand is
        // never evaluated.
        return (evaluator.evaluateCondition(configHolder) ? this.left : this.right).evalResult(configHolder);
    }
}
