/*
 * Network state callback that retries a request when it fires. run first removes this listener
 * from the dispatcher's state receiver, so it fires only once. Unless the dispatcher has stopped,
 * it then wraps the same listener and callback in a new RequestTask and runs it on a new
 * single-thread executor, reporting any failure to submit.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.receivers.ufb82;

import java.util.concurrent.Executors;

public final class TaskSubmitter implements NetworkStateListener {
    public final RequestTask task;
    public final DataListener request;
    public final ResultCallback callback;

    public TaskSubmitter(RequestTask requestTask, DataListener dataListener, ResultCallback resultCallback) {
        this.task = requestTask;
        this.request = dataListener;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        ufb82 receiver = this.task.dispatcher.stateReceiver;
        synchronized (receiver) {
            receiver.c.remove(this);
        }
        RequestDispatcher dispatcher = this.task.dispatcher;
        DataListener request = this.request;
        ResultCallback callback = this.callback;
        // A stopped dispatcher drops the request after logging, and the callback is not called
        // here.
        if (dispatcher.stopped) {
            DebugLog.log(RequestDispatcher.TAG, StringFog.decrypt("", ""));
            return;
        }
        RequestTask requestTask = new RequestTask(dispatcher, request, callback);
        String tag = TaskExecutor.TAG;
        try {
            // If creating the executor or submitting the task throws, the error is reported, not
            // rethrown, so this callback returns normally.
            Executors.newSingleThreadExecutor().execute(requestTask);
        } catch (Throwable e) {
            ErrorReporter.report(TaskExecutor.TAG, StringFog.decrypt("", ""), e, false);
        }
    }
}
