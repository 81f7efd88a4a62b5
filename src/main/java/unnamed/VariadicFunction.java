/*
 * Function that declares itself variadic and forwards every invocation unchanged to the registry's
 * invoke, passing the same name, argument count, argument, rank and config.
 */
package unnamed;

public class VariadicFunction extends ConfigurableFunction
{
    @Override
    public boolean isVariadic()
    {
        return true;
    }

    @Override
    public ExpressionContext invokeFunction(FunctionRegistry functionRegistry, String name, int argCount, ExpressionContext arg, Integer rank, ConfigHolder configHolder) throws EvalException
    {
        return functionRegistry.invoke(name, argCount, arg, rank, configHolder);
    }
}
