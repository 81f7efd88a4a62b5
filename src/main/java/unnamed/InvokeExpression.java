/*
 * Evaluates a method-call expression. All arguments are evaluated first, in order, and the
 * receiver then picks one of four routes: a receiver named by a fixed identifier calls a function
 * from the parent function table, a FunctionInvoker is delegated to, an EvalContext has the name
 * looked up in its own function table under its lock, and any other object goes through Java
 * reflection. When reflection finds no method, the call goes to the context's fallback. Reflection
 * failures are wrapped in EvaluationException with this expression's text.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public final class InvokeExpression extends CallExpression {
    public final Expression receiver;
    /**
     * Null when no explicit types were given; the method is then matched from the argument values.
     */
    public Expression[] parameterTypes;

    public InvokeExpression(Expression receiver, String name, ArrayList parameterTypeList, ArrayList arguments) {
        super(name, arguments);
        this.receiver = receiver;
        // A null type list leaves parameterTypes null, which decides the reflection lookup and
        // takes part in equals and hashCode.
        if (parameterTypeList != null) {
            this.parameterTypes = new Expression[parameterTypeList.size()];
            parameterTypeList.toArray(this.parameterTypes);
        }
    }

    public static ArrayList resolveClasses(Expression[] expressions, CallbackHolder callbackHolder, EvalContext evalContext) {
        ArrayList classes = new ArrayList();
        for (Expression expression : expressions) {
            // Each type expression must evaluate to a Class, or the cast throws
            // ClassCastException.
            classes.add((Class) expression.evaluate(callbackHolder, evalContext).value);
        }
        return classes;
    }

    @Override
    public final EvalResult invoke(CallbackHolder callbackHolder, EvalContext evalContext) {
        ArrayList values = new ArrayList();
        // Arguments are evaluated before the receiver, so their side effects come first.
        for (Expression expression : this.arguments) {
            values.add(expression.evaluate(callbackHolder, evalContext).value);
        }
        // On this route the receiver itself is never evaluated.
        if ((this.receiver instanceof IdentifierExpression) && ((IdentifierExpression) this.receiver).name.equals(StringFog.decrypt("", ""))) {
            EvalValue function = evalContext.functions.parent.lookup(this.name);
            // getClass forces a NullPointerException when no function has this name.
            function.getClass();
            EvalResult result = function.call(callbackHolder, callbackHolder.target, evalContext, values);
            result.assignable = false;
            return result;
        }
        Object obj = this.receiver.evaluate(callbackHolder, evalContext).value;
        if (obj instanceof FunctionInvoker) {
            return new EvalResult(((FunctionInvoker) obj).invoke(evalContext, this.name, values, evalContext.extras, callbackHolder));
        }
        if (obj instanceof EvalContext) {
            EvalContext targetContext = (EvalContext) obj;
            EvalResult result = null;
            // Locking the target context serializes this lookup and call with other code locking
            // the same context, and the call runs against that context and its owner's target
            // rather than the caller's.
            synchronized (targetContext) {
                String str = this.name;
                // A null name counts as not found and ends in FunctionNotFoundException.
                EvalValue function = str != null ? targetContext.functions.lookup(str) : null;
                if (function == null) {
                    throw new FunctionNotFoundException(evalContext, callbackHolder, this.name, StringFog.decrypt("", "") + this.name);
                }
                EvalResult callResult = function.call(callbackHolder, targetContext.owner.target, targetContext, values);
                callResult.assignable = false;
                result = callResult;
            }
            return result;
        }
        try {
            Expression[] types = this.parameterTypes;
            // Explicit types select a method by exact signature; otherwise the method is matched
            // from the runtime argument values.
            Method method = types != null ? ReflectionHelper.findMethodByTypes(obj, this.name, resolveClasses(types, callbackHolder, evalContext)) : ReflectionHelper.findMethodForArguments(obj, this.name, values);
            if (method == null) {
                // no matching Java method: hand the call with the receiver first to the context's fallback
                values.add(0, obj);
                return new EvalResult(evalContext.fallback.invoke(evalContext, this.name, values, evalContext.extras, callbackHolder));
            }
            // InvocationTargetException here carries whatever the invoked method threw.
            return new EvalResult(method.invoke(obj, values.toArray()));
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new EvaluationException(evalContext, callbackHolder, StringFog.decrypt("", "") + this, e);
        }
    }

    @Override
    public final String describe(Object[] args) {
        // Joins receiver, name, the parameter types when present and the given args, with fixed
        // separators between them.
        return MessageFormatter.format("", "", new StringBuilder().append(this.receiver).append(StringFog.decrypt("", "")).append(this.name).append(this.parameterTypes != null ? MessageFormatter.format("", "", new StringBuilder().append(StringFog.decrypt("", "")).append(Expression.joinAll(this.parameterTypes))) : "").append(StringFog.decrypt("", "")).append(Expression.joinAll(args)));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        InvokeExpression other = (InvokeExpression) obj;
        Expression expression = this.receiver;
        // Receivers are compared null-safely and parameter types element by element, so two null
        // type arrays count as equal.
        if (expression != null ? !expression.equals(other.receiver) : other.receiver != null) {
            return false;
        }
        return Arrays.equals(this.parameterTypes, other.parameterTypes);
    }

    @Override
    public final int hashCode() {
        // Combines the same fields in the same order as equals, so equal expressions hash alike.
        int hash = super.hashCode() * 31;
        Expression expression = this.receiver;
        return ((hash + (expression != null ? expression.hashCode() : 0)) * 31) + Arrays.hashCode(this.parameterTypes);
    }

    @Override
    public final String toString() {
        return describe(this.arguments);
    }
}
