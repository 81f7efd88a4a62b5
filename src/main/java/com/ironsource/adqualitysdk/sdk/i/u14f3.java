/*
 * Bridges an Android broadcast into script evaluation. On each received intent it either runs the
 * executor at once and hands the result to the dispatcher value, or defers the work by posting a
 * task that carries the receiver, context and intent to the event bus. The fields are set once at
 * construction and shared by both paths.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.List;

import unnamed.ErrorReporter;
import unnamed.CallbackHolder;
import unnamed.EvalContext;
import unnamed.EvalValue;
import unnamed.EventBus2;
import unnamed.ReceiveTask;
import unnamed.ScriptExecutor;

public final class u14f3 extends BroadcastReceiver {
    public final ScriptExecutor f;
    public final EvalValue b;
    public final List e;
    public final EvalContext d;
    public final CallbackHolder c;
    public final boolean a;

    public u14f3(ScriptExecutor executor, EvalValue dispatcher, EvalContext source, CallbackHolder valueType, List results, boolean sync) {
        this.f = executor;
        this.a = sync;
        this.b = dispatcher;
        this.c = valueType;
        this.d = source;
        this.e = results;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(final Context context, final Intent intent) {
        try {
            // The flag chooses the path: true runs and dispatches inside onReceive, while false
            // posts a ReceiveTask for the event bus to handle.
            if (a) {
                b.dispatch(c, c.callback, d, ScriptExecutor.execute(f, e, new Object[]{this, context, intent}));
            } else {
                EventBus2.post(new ReceiveTask(this, context, intent));
            }
        } catch (Throwable e) {
            // A failure on either path is caught here and reported under the source context's
            // name, so no exception escapes onReceive.
            ErrorReporter.report(d.getName(), new StringBuilder(StringFog.decrypt("", "")).append(b.name).toString(), e, false);
        }
    }
}
