/*
 * Expression node for the assignment target[index] = value. It evaluates the index, then the
 * value, then the target, and stores the value according to the target's kind: JSON object, JSON
 * array, Map, List or array. The value's result is returned, so the whole assignment yields the
 * assigned value. JSON failures become an EvaluationException.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IndexAssignment extends BinaryExpression {
  public final Expression value;

  public IndexAssignment(Expression left, Expression index, Expression value) {
    super(left, index);
    this.value = value;
  }

  @Override
  public final EvalResult assign(CallbackHolder cb, EvalContext ctx) {
    // The index and the value are evaluated before the target, so any side effects of theirs
    // happen first.
    EvalResult indexResult = second.evaluate(cb, ctx);
    EvalResult newValueResult = value.evaluate(cb, ctx);

    try {
      Object leftObject = first.evaluate(cb, ctx).value;

      // A JSON object target needs the index to evaluate to a String. Any other type fails the
      // cast with a ClassCastException, which the JSONException handler does not catch.
      if (leftObject instanceof JSONObject) {
        ((JSONObject) leftObject).put((String) indexResult.value, newValueResult.value);
      }
      else if (leftObject instanceof JSONArray) {
        // intValue truncates the number: an index of 2.7 writes slot 2. For JSONArray, a slot past
        // the end pads the gap with nulls, and a negative slot raises JSONException.
        int index = indexResult.asNumber().intValue();
        ((JSONArray) leftObject).put(index, newValueResult.value);
      }
      else if (leftObject instanceof Map) {
        ((Map) leftObject).put(indexResult.value, newValueResult.value);
      }
      else if (leftObject instanceof List) {
        // List.set replaces an existing slot only; an index outside the list's range throws rather
        // than growing it.
        int index = indexResult.asNumber().intValue();
        ((List) leftObject).set(index, newValueResult.value);
      }
      else if (leftObject.getClass().isArray()) {
        // The cast to Object[] covers arrays of reference types only.
        int index = indexResult.asNumber().intValue();
        ((Object[]) leftObject)[index] = newValueResult.value;
      }
      else {
        throw new EvaluationException(ctx, cb, StringFog.decrypt("", "") + this + StringFog.decrypt("", "") + leftObject, null);
      }

      // Returning the value's result lets the assignment be used as an expression, as in chained
      // assignments.
      return newValueResult;
    }
    catch (JSONException e) {
      throw new EvaluationException(ctx, cb, StringHelper.appendAndBuild("", "",
          new StringBuilder().append(StringFog.decrypt("", "")).append(this)), e);
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    // super.equals must reject other classes and different operands before the cast below.
    if (!super.equals(o)) return false;

    IndexAssignment that = (IndexAssignment) o;

    return value != null ? value.equals(that.value) : that.value == null;
  }

  @Override
  public final int hashCode() {
    int result = super.hashCode();
    // Standard 31-multiplier mix that adds value's hash to the operands' hash, with 0 for a null
    // value.
    result = 31 * result + (value != null ? value.hashCode() : 0);
    return result;
  }

  @Override
  public final String toString() {
    return super.toString() + StringFog.decrypt("", "") + value.toString();
  }
}
