/*
 * Parse rule that is always enabled and forwards every argument unchanged to the RuleParser's
 * parse method.
 */
package unnamed;

public class DelegatingRule extends ParseRule {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public ExpressionContext apply(RuleParser ctx, String text, int pos, ExpressionContext basedOn, Integer rightTypeRequired, ConfigHolder config) throws EvalException {
       return ctx.parse(text, pos, basedOn, rightTypeRequired, config);
    }
}
