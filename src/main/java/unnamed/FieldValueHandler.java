/*
 * Wraps one reflected field, collection or map together with the object that owns it and a
 * delegate, and answers string-named operations on it through invoke. invoke compares op against a
 * fixed sequence of operation constants and the first match wins. The operations read the value,
 * write the field, report which kind is held, or return the held object, the target or the
 * delegate. Unmatched operations are reported through UnsupportedCall, exceptions are logged
 * through ErrorLog, and both paths return null.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class FieldValueHandler extends ListUtils3 implements FieldValueProvider, FunctionInvoker {
    public static final String   UNKNOWN_OP                 = StringFog.decrypt("", "");
    public static final String   GET_OP                     = StringFog.decrypt("", "");
    public static final String   INVOKE_OP                  = StringFog.decrypt("", "");
    public static final String   HAS_FIELD_OP               = StringFog.decrypt("", "");
    public static final String   FIELD_VALUE_OP             = StringFog.decrypt("", "");
    public static final String   HAS_COLLECTION_OP          = StringFog.decrypt("", "");
    public static final String   COLLECTION_VALUE_OP        = StringFog.decrypt("", "");
    public static final String   HAS_MAP_OP                 = StringFog.decrypt("", "");
    public static final String   MAP_VALUE_OP               = StringFog.decrypt("", "");
    public static final String   DELEGATE_OP                = StringFog.decrypt("", "");
    public static final String   TARGET_OP                  = StringFog.decrypt("", "");

    /**
     * The object containing this field.
     */
    public final Object          target;

    /**
     * The java reflection field being handled.
     */
    public Field                 field;

    /**
     * The collection being handled.
     */
    public Collection            collection;

    /**
     * The map being handled.
     */
    public Map                   map;

    /**
     * The delegate provider.
     */
    public final FieldValueProvider delegate;

    /** Create a new field handler. */
    public FieldValueHandler(Field field, Object target, FieldValueProvider delegate) {
        // Each constructor sets exactly one of field, collection or map and leaves the other two
        // null, which is what readValue and the HAS_ operations test.
        this.field = field;
        this.target = target;
        this.delegate = delegate;
    }
    
    public FieldValueHandler(Collection collection, Object target, FieldValueProvider delegate) {
        this.collection = collection;
        this.target = target;
        this.delegate = delegate;
    }
    
    public FieldValueHandler(Map map, Object target, FieldValueProvider delegate) {
        this.map = map;
        this.target = target;
        this.delegate = delegate;
    }

    /** Handle the field calls. */
    @Override
    public final Object invoke(EvalContext context, String op, ArrayList args, CallContext2 callContext, CallbackHolder holder) {
        try {
            // Checks run in this order and the first constant equal to op decides the result.
            if (op.equals(GET_OP)) {
                return readValue();
            }
            if (op.equals(INVOKE_OP)) {
                // Argument 0 is written into the field on target. A failed set, such as a type
                // mismatch or a final field, is ignored, nothing is written for a collection or
                // map, and null is returned in every case.
                Object value = ListUtils3.getArgument(args, 0, Object.class);
                if (field != null) {
                    try {
                        this.field.set(target, value);
                    } catch (Exception e) {
                    }
                }
                return null;
            }
            if (op.equals(HAS_FIELD_OP)) {
                return field != null;
            }
            if (op.equals(FIELD_VALUE_OP)) {
                return field;
            }
            if (op.equals(HAS_COLLECTION_OP)) {
                return collection != null;
            }
            if (op.equals(COLLECTION_VALUE_OP)) {
                return collection;
            }
            if (op.equals(HAS_MAP_OP)) {
                return map != null;
            }
            if (op.equals(MAP_VALUE_OP)) {
                return map;
            }
            if (op.equals(DELEGATE_OP)) {
                return delegate;
            }
            if (op.equals(TARGET_OP)) {
                return target;
            }
            // Unknown operation: report it as unsupported.
            UnsupportedCall unsupported = new UnsupportedCall(context, holder, UNKNOWN_OP, op);
            unsupported.reportUnsupported(context.getContext());
        } catch (Exception e) {
            // Any exception from the dispatch, including one from reporting an unsupported call,
            // is logged together with the op name and swallowed.
            ErrorLog.logException(context.getContext(),
                    MessageFormatter.format("", "",
                    MessageBuilder.append("", "", new StringBuilder(), op)), e, null);
        }
        return null;
    }
    
    
    /**
     * Returns the field's current value on target, or null if the read throws. For a collection or
     * map it returns the target object, not the container; for example, a handler for a list held
     * by X returns X.
     */
    public final Object readValue() {
        if (field != null) {
            try {
                return field.get(target);
            } catch (Exception e) {
            }
            return null;
        } else if (collection != null || map != null) {
            return target;
        } else {
            return null;
        }
    }
}
