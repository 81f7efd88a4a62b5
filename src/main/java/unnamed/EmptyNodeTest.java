/*
 * Node test that answers BooleanModel.TRUE when ModelChecks.isEmpty says the evaluated target is
 * not empty, and FALSE when it is empty; matches turns that answer into a boolean.
 */
package unnamed;

public class EmptyNodeTest extends BaseNodeTest {

  public EmptyNodeTest() {
    super(null);
  }

  @Override
  public ExpressionContext evaluate(ConfigHolder eval)
      throws EvalException {
    return ModelChecks.isEmpty(evalTarget(eval)) ? BooleanModel.FALSE : BooleanModel.TRUE;
  }

  @Override
  public boolean matches(ConfigHolder eval)
      throws EvalException {
    return evaluate(eval) == BooleanModel.TRUE;
  }
}
