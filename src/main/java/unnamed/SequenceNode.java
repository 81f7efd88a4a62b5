/*
 * Expression node named "sequence" that takes one SequenceOperator parameter; the three-argument
 * constructor passes EmptyArgs.EMPTY as the argument list.
 */
package unnamed;

public class SequenceNode extends ExpressionNode {
   public static final Class[] parameterTypes = new Class[]{SequenceOperator.class};

   public SequenceNode(EvaluationScope scope, ExpressionContext context, Object[] args, ConfigHolder config) throws ExpressionException {
      super(scope, context, "sequence", parameterTypes, args, config);
   }

   public SequenceNode(EvaluationScope scope, ExpressionContext context, ConfigHolder config) throws ExpressionException {
      this(scope, context, EmptyArgs.EMPTY, config);
   }
}
