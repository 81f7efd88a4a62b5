// Stand-in for TDLib's Java client (org.drinkless.tdlib.Client): no native library and no Telegram servers here.
// It runs TDLib's authorisation state machine locally: parameters are accepted, then it waits for a phone number.
// Sign-in requests need a server and none can be reached, so, as TDLib does, they stay queued and are never answered;
// user queries answer "Unauthorized".
package org.drinkless.tdlib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Client {
    public interface ResultHandler {
        void onResult(TdApi.Object object);
    }

    public interface ExceptionHandler {
        void onException(Throwable e);
    }

    private final ResultHandler updateHandler;
    private final ExceptionHandler updateExceptionHandler;
    private final ExceptionHandler defaultExceptionHandler;
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TDLib thread");
        t.setDaemon(true);
        return t;
    });
    private TdApi.AuthorizationState state = new TdApi.AuthorizationStateWaitTdlibParameters();

    private Client(ResultHandler updateHandler, ExceptionHandler updateExceptionHandler,
            ExceptionHandler defaultExceptionHandler) {
        this.updateHandler = updateHandler;
        this.updateExceptionHandler = updateExceptionHandler;
        this.defaultExceptionHandler = defaultExceptionHandler;
    }

    public static Client create(ResultHandler updateHandler, ExceptionHandler updateExceptionHandler,
            ExceptionHandler defaultExceptionHandler) {
        Client client = new Client(updateHandler, updateExceptionHandler, defaultExceptionHandler);
        // A new client first reports the state it starts in, as an authorization update.
        client.changeState(client.state);
        return client;
    }

    public void send(TdApi.Function<? extends TdApi.Object> query, ResultHandler resultHandler) {
        send(query, resultHandler, null);
    }

    public void send(TdApi.Function<? extends TdApi.Object> query, ResultHandler resultHandler,
            ExceptionHandler exceptionHandler) {
        thread.execute(() -> {
            TdApi.Object answer = answer(query);
            // No answer: the request waits for a server (see answer()).
            if (answer != null) {
                deliver(resultHandler, answer, exceptionHandler != null ? exceptionHandler : defaultExceptionHandler);
            }
        });
    }

    private TdApi.Object answer(TdApi.Function<? extends TdApi.Object> query) {
        if (query instanceof TdApi.SetLogVerbosityLevel) {
            return new TdApi.Ok();
        }
        if (query instanceof TdApi.GetAuthorizationState) {
            return state;
        }
        if (query instanceof TdApi.SetTdlibParameters) {
            if (!(state instanceof TdApi.AuthorizationStateWaitTdlibParameters)) {
                return new TdApi.Error(400, "Unexpected setTdlibParameters");
            }
            TdApi.SetTdlibParameters parameters = (TdApi.SetTdlibParameters) query;
            if (parameters.apiId == 0 || parameters.apiHash == null || parameters.apiHash.isEmpty()) {
                return new TdApi.Error(400, "Valid api_id and api_hash must be provided");
            }
            changeState(new TdApi.AuthorizationStateWaitPhoneNumber());
            return new TdApi.Ok();
        }
        if (query instanceof TdApi.SetAuthenticationPhoneNumber
                || query instanceof TdApi.CheckAuthenticationCode
                || query instanceof TdApi.CheckAuthenticationPassword
                || query instanceof TdApi.ResendAuthenticationCode) {
            if (state instanceof TdApi.AuthorizationStateWaitTdlibParameters) {
                return new TdApi.Error(400, "Initialization parameters are needed");
            }
            // TDLib retries a request until a server answers it; none can be reached here.
            return null;
        }
        if (query instanceof TdApi.GetMe || query instanceof TdApi.GetUser || query instanceof TdApi.GetContacts
                || query instanceof TdApi.DownloadFile) {
            return new TdApi.Error(401, "Unauthorized");
        }
        if (query instanceof TdApi.LogOut) {
            if (!(state instanceof TdApi.AuthorizationStateWaitTdlibParameters)) {
                changeState(new TdApi.AuthorizationStateWaitPhoneNumber());
            }
            return new TdApi.Ok();
        }
        if (query instanceof TdApi.Close) {
            changeState(new TdApi.AuthorizationStateClosing());
            changeState(new TdApi.AuthorizationStateClosed());
            return new TdApi.Ok();
        }
        return new TdApi.Error(400, "Unsupported request " + query);
    }

    private void changeState(TdApi.AuthorizationState newState) {
        state = newState;
        if (updateHandler != null) {
            TdApi.UpdateAuthorizationState update = new TdApi.UpdateAuthorizationState(newState);
            thread.execute(() -> deliver(updateHandler, update,
                    updateExceptionHandler != null ? updateExceptionHandler : defaultExceptionHandler));
        }
    }

    private static void deliver(ResultHandler handler, TdApi.Object object, ExceptionHandler exceptionHandler) {
        if (handler == null) {
            return;
        }
        try {
            handler.onResult(object);
        } catch (Throwable e) {
            if (exceptionHandler != null) {
                exceptionHandler.onException(e);
            }
        }
    }
}
