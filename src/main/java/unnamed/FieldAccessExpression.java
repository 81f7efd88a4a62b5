/*
 * Evaluates a field read on the result of another expression. If the target yields an EvalContext,
 * the name is looked up among its variables; otherwise the field is read by reflection from the
 * runtime class of that object. Reflection failures are wrapped in an EvaluationException that
 * carries the current context and callback.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

/**
 * A field access operation. It can be applied to an evaluation context
 * or, by reflection, to any other object.
 */
public final class FieldAccessExpression extends Expression {
    public final Expression target;
    public final String fieldName;

    public FieldAccessExpression(Expression target, final String fieldName) {
        this.target = target;
        this.fieldName = fieldName;
    }

    @Override
    public final EvalResult doEvaluate(CallbackHolder callback, EvalContext context) {
        // The target is always evaluated first, so any side effects it has happen before the field
        // is read.
        Object resultObject = target.evaluate(callback, context).value;
        if (resultObject instanceof EvalContext) {
            EvalContext resultContext = (EvalContext) resultObject;
            EvalValue evalValue = null;
            // A null field name skips the lookup and yields an EvalResult holding null.
            if (fieldName != null) {
                evalValue = resultContext.variables.lookup(fieldName);
            }
            return new EvalResult(evalValue);
        }
        try {
            // getDeclaredField finds only fields declared on that exact class, not inherited ones,
            // and setAccessible is never called, so a field the caller cannot access throws
            // IllegalAccessException.
            Object fieldValue = resultObject.getClass().getDeclaredField(fieldName).get(resultObject);
            return new EvalResult(fieldValue);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            // The error message combines decrypted text with this expression's toString output.
            final String message = MessageFormatter.format(
                    "", "", new StringBuilder().append(StringFog.decrypt("", "")).append(this));
            throw new EvaluationException(context, callback, message, e);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;

        FieldAccessExpression that = (FieldAccessExpression) o;

        if (target != null ? !target.equals(that.target) : that.target != null) return false;
        return (fieldName != null ? fieldName.equals(that.fieldName) : that.fieldName == null);
    }

    @Override
    public final int hashCode() {
        // A null target or name counts as 0; for example, if both are null the hash is 31*0+0 = 0.
        int result = (target != null ? target.hashCode() : 0);
        result = 31 * result + (fieldName != null ? fieldName.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return target.toString() + StringFog.decrypt("", "") + fieldName;
    }
}
