/*
 * Reports a throwable to ErrorReporter, described by a loosely typed argument list and tagged with
 * the evaluation context's log tag. The list holds a message at index 0 and a throwable at index
 * 1. It may then hold a JSONObject of details followed by a Boolean flag, or just the flag at
 * index 2.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ExceptionLogger extends ListUtils3 {
    static {
        StringFog.decrypt("", "");
    }

    public static void logThrowable(EvalContext evalContext, ArrayList list) {
        String message = (String) ListUtils3.getOfType(list, 0, String.class);
        Throwable reportFailure;
        // The key joins the log tag, a separator string and the message hash in hex, so the same
        // message under the same tag always yields the same key; a null message throws here.
        String errorKey = evalContext.getLogTag() + StringFog.decrypt("", "") + Integer.toHexString(message.hashCode());
        Throwable error = (Throwable) ListUtils3.getOfType(list, 1, Throwable.class);
        // With only two entries there are no details and the flag is false; an entry at index 2 of
        // any other type is ignored the same way.
        if (list.size() > 2) {
            JSONObject details;
            boolean reportFlag;
            if (ListUtils3.isInstanceAt(list, 2, JSONObject.class)) {
                details = (JSONObject) ListUtils3.getOfType(list, 2, JSONObject.class);
                // A flag after the details counts only when it sits at index 3 and is a Boolean;
                // otherwise it is false.
                if (list.size() <= 3 || !ListUtils3.isInstanceAt(list, 3, Boolean.class)) {
                    reportFlag = false;
                } else {
                    reportFlag = ((Boolean) ListUtils3.getOfType(list, 3, Boolean.class)).booleanValue();
                }
            } else if (ListUtils3.isInstanceAt(list, 2, Boolean.class)) {
                reportFlag = ((Boolean) ListUtils3.getOfType(list, 2, Boolean.class)).booleanValue();
                details = null;
            } else {
                reportFlag = false;
                details = null;
            }
            String logTag = evalContext.getLogTag();
            // A throwable raised by the report is caught and kept in reportFailure, and the method
            // then ends without rethrowing it.
            try {
                ErrorReporter.report(logTag, message, errorKey, error, null, details, true, false, reportFlag);
                return;
            } catch (Throwable t) {
                reportFailure = t;
            }
        } else {
            String logTag = evalContext.getLogTag();
            try {
                ErrorReporter.report(logTag, message, errorKey, error, null, null, true, false, false);
                return;
            } catch (Throwable t) {
                reportFailure = t;
            }
        }
    }
}
