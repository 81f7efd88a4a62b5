/*
 * Base for expressions made of two operand expressions, giving value equality, a matching hash and
 * a text form built from both operands. equals and hashCode accept a null operand, but toString
 * calls toString on both operands and so needs both to be non-null.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class BinaryExpression extends Expression {

    public final Expression first;
    public final Expression second;

    public BinaryExpression(Expression first, Expression second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!super.equals(object)) {
            return false;
        }

        // The cast assumes the superclass check above has already turned away objects of any other
        // type.
        BinaryExpression expression = (BinaryExpression) object;

        if (first != null ? !first.equals(expression.first) : expression.first != null) {
            return false;
        }
        return second != null ?
                second.equals(expression.second) :
                expression.second == null;
    }

    @Override
    public int hashCode() {
        // Hashes as 31 * hash(first) + hash(second), with 0 for a null operand, so operands that
        // are equal give equal hashes; only the operands are counted.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Joins the first operand's text, a separator string and the second operand's text, then
        // hands that builder to MessageFormatter.wrap together with two empty strings.
        return MessageFormatter.wrap(
                "",
                "",
                new StringBuilder()
                        .append(first.toString())
                        .append(StringFog.decrypt("", ""))
                        .append(second.toString())
        );
    }
}
