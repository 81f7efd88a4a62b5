/*
 * Expression whose unwrap() yields an inner ExpressionContext or throws FormatException2.
 */
package unnamed;

public interface ChainedExpression extends ExpressionContext {
    ExpressionContext unwrap() throws FormatException2;
}
