/*
 * One-method contract that resolves a value, with its resolver context, into an ExpressionContext.
 */
package unnamed;

public interface ValueResolver {
    ExpressionContext resolve(Object value, ResolverContext resolverContext);
}
