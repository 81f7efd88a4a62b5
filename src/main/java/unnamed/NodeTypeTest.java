/*
 * Node-type test that evaluates its target model, passes the result to the target's validate, and
 * answers BooleanModel.TRUE only when that result is an Attribute.
 */
package unnamed;

public class NodeTypeTest extends BaseNodeTypeTest {
  @Override
  public ExpressionContext evaluate (ConfigHolder eval) throws EvalException {
    ExpressionContext current = this.target.evalModel(eval);
    target.validate(current, eval);
    if (current instanceof Attribute) {
      return BooleanModel.TRUE;
    } else {
      return BooleanModel.FALSE;
    }
  }
}
