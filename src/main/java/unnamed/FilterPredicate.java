/*
 * Filter that passes a value only if the rule's optional condition accepts it and then the rule's
 * optional function returns a truthy result. A rule with neither part accepts everything. The
 * stored scope, environment and extra arguments are reused on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FilterPredicate implements Filter2 {
    public final CallbackHolder scope;
    public final List arguments;
    public final FilterConfig rule;
    public final EvalContext environment;

    public FilterPredicate(FilterConfig rule, CallbackHolder scope, EvalContext environment, List arguments) {
        this.rule = rule;
        this.scope = scope;
        this.environment = environment;
        this.arguments = arguments;
    }

    @Override
    public final boolean matches(FieldValueProvider fieldValueProvider) {
        FilterSpec spec = this.rule.spec;
        CallbackHolder scope = this.scope;
        EvalContext environment = this.environment;
        List arguments = this.arguments;
        Condition condition = spec.condition;
        // A failing condition short-circuits, so the function is not called.
        if (condition != null && !condition.test(fieldValueProvider)) {
            return false;
        }
        if (spec.function != null) {
            // the checked value is passed as the first argument
            ArrayList list = new ArrayList<>(arguments);
            list.add(0, fieldValueProvider);
            EvalValue function = spec.function;
            function.getClass();
            // The copy leaves the stored arguments unchanged across calls, and the function runs
            // with the scope's target as its receiver.
            return function.call(scope, scope.target, environment, list).isTruthy();
        }
        return true;
    }
}
