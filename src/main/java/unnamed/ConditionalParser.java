/*
 * Expression node that picks one of two sub-expressions by the truthiness of a third. evaluate
 * runs condition first and then only one branch, so the other branch's side effects never happen.
 * equals, hashCode and toString each combine the three parts.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ConditionalParser extends Expression
{
    public final Expression condition;
    public final Expression ifTrue;
    public final Expression ifFalse;

    public ConditionalParser(final Expression condition, final Expression ifTrue, final Expression ifFalse)
    {
        super();
        this.condition = condition;
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
    }

    @Override
    public EvalResult evaluate(final CallbackHolder callback, final EvalContext context)
    {
        // Only the chosen branch is executed; for example, a truthy condition leaves ifFalse
        // unevaluated.
        if ( condition.execute( callback, context ).isTruthy() )
        {
            return ifTrue.execute( callback, context );
        }
        else
        {
            return ifFalse.execute( callback, context );
        }
    }

    @Override
    public boolean equals(final Object o)
    {
        if ( this == o )
        {
            return true;
        }
        // The cast below relies on super.equals having returned true first; null parts then
        // compare equal only to null.
        if ( !super.equals( o ) )
        {
            return false;
        }
        final ConditionalParser that = (ConditionalParser) o;

        if ( condition != null ? !condition.equals( that.condition ) : that.condition != null )
        {
            return false;
        }
        if ( ifTrue != null ? !ifTrue.equals( that.ifTrue ) : that.ifTrue != null )
        {
            return false;
        }
        return ifFalse != null ? ifFalse.equals( that.ifFalse ) : that.ifFalse == null;
    }

    @Override
    public int hashCode()
    {
        // Null parts hash as 0 and each step multiplies by 31; for example, part hashes 1, 2 and 3
        // give (1*31+2)*31+3 = 1026.
        int result = condition != null ? condition.hashCode() : 0;
        result = 31 * result + ( ifTrue != null ? ifTrue.hashCode() : 0 );
        result = 31 * result + ( ifFalse != null ? ifFalse.hashCode() : 0 );
        return result;
    }

    @Override
    public String toString()
    {
        return condition + StringFog.decrypt("", "") + ifTrue + StringFog.decrypt("", "") + ifFalse;
    }
}
