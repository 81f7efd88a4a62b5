/*
 * Calls the function named by str with the given arguments and contexts.
 */
package unnamed;

import java.util.ArrayList;

public interface FunctionInvoker {
    Object invoke(EvalContext evalContext, String str, ArrayList arrayList, CallContext2 callContext2, CallbackHolder callbackHolder);
}
