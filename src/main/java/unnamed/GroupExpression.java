/*
 * Parenthesised expression: a single-child EvaluationScope that forwards evaluation, matching,
 * reset and constancy to its inner scope and adds only the parentheses to its text. For example,
 * an inner describing as a+b describes as (a+b), while shortDescription is always (...).
 */
package unnamed;

public final class GroupExpression extends EvaluationScope {

    public final EvaluationScope inner;

    public GroupExpression(EvaluationScope expression) {
        this.inner = expression;
    }

    @Override
    public String shortDescription() {
        return "(...)";
    }

    @Override
    public int argCount() {
        return 1;
    }

    @Override
    public ChildType getArgType(int i) {
        // Only index 0 exists; any other index calls Assert.fail and then returns null.
        if (i == 0) {
            return ChildType.ENCLOSED;
        } else {
            Assert.fail();
            return null;
        }
    }

    @Override
    public Object getArg(int i) {
        if (i == 0) {
            return this.inner;
        } else {
            Assert.fail();
            return null;
        }
    }

    @Override
    public Expression2 evaluate(Context2 context) throws EvalException {
        return this.inner.compile(context);
    }

    @Override
    public EvaluationScope define(String s, EvaluationScope local, EvaluationScope.Function value) {
        // Rewraps the result of inner.defineCopy so the grouping stays around the new scope.
        return new GroupExpression(this.inner.defineCopy(s, local, value));
    }

    @Override
    public void reset() {
        this.inner.reset();
    }

    @Override
    public boolean matches(Context2 context) throws EvalException {
        return this.inner.matches(context);
    }

    @Override
    public boolean isConstant() {
        return this.inner.isConstant();
    }

    @Override
    public String describe() {
        return "(" + this.inner.describe() + ")";
    }

    public EvaluationScope getInner() {
        return this.inner;
    }

}
