/*
 * Sends a command to TDLib and suspends until a TdApi object comes back wrapped in Result2.
 */
package unnamed

import org.drinkless.tdlib.TdApi

public interface TdRequestSender {

    public suspend fun execute(command: Command): Result2<TdApi.Object>

}
