/*
 * Decides whether a value passes a rule. The rule's optional condition must accept the value.
 * After that, the rule's optional evaluator, given the value placed ahead of the listeners,
 * decides the result as a boolean. With neither set, every value passes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FilterChain implements Filter2 {

    public final FilterConfig primary;
    public final CallbackHolder context;
    public final EvalContext config;
    public final List listeners;

    public FilterChain(FilterConfig primary, CallbackHolder context, EvalContext config, List listeners) {
        this.primary = primary;
        this.context = context;
        this.config = config;
        this.listeners = listeners;
    }

    @Override
    public final boolean accept(FieldValueProvider value) {
        final Rule rule = primary.rule;
        final CallbackHolder context = this.context;
        final EvalContext config = this.config;
        final List listeners = this.listeners;

        final Condition condition = rule.condition;
        if (condition != null && !condition.accept(value)) {
            return false;
        }

        final EvalValue evaluator = rule.evaluator;
        if (evaluator != null) {
            // The listeners are copied so that inserting the value at index 0 leaves the shared
            // list unchanged.
            final List callbacks = new ArrayList(listeners);
            callbacks.add(0, value);
            return evaluator.evaluate(context, context.scope, config, callbacks).asBoolean();
        }

        return true;
    }
}
