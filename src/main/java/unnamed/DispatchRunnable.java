/*
 * On release, pushes itself to the front of the shared callStack, passes node, its payload,
 * context and the stack to dispatcher, then pops index 0; an exception from dispatch skips the
 * pop.
 */
package unnamed;

import java.util.ArrayList;

public final class DispatchRunnable implements Disposable3 {

    public final ArrayList callStack;
    public final Handler2 dispatcher;
    public final RequestContext node;
    public final Callback2 context;

    public DispatchRunnable(ArrayList stack, Handler2 dispatcher, RequestContext node, Callback2 context) {
        this.callStack = stack;
        this.dispatcher = dispatcher;
        this.node = node;
        this.context = context;
    }

    @Override
    public final void release() {
        this.callStack.add(0, this);
        this.dispatcher.dispatch(this.node, this.node.payload, this.context, this.callStack);
        this.callStack.remove(0);
    }
}
