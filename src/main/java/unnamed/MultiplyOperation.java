/*
 * Binary numeric operation that multiplies two Numbers, choosing the result type from the operand
 * types.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class MultiplyOperation extends BinaryNumberOperation {

    public MultiplyOperation(Expression leftExpression, Expression rightExpression) {
        super(leftExpression, rightExpression);
    }

    @Override
    public final String operatorName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Number compute(Number left, Number right) {
        // Double takes precedence, then Long, otherwise int arithmetic is used. For example, 3
        // (Integer) times 2.5 (Double) gives 7.5, while 3 times 4L gives the Long 12.
        if (left instanceof Double || right instanceof Double) {
            return left.doubleValue() * right.doubleValue();
        }
        if (left instanceof Long || right instanceof Long) {
            return left.longValue() * right.longValue();
        }
        return left.intValue() * right.intValue();
    }
}
