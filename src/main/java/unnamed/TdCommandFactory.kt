package unnamed

import org.drinkless.tdlib.TdApi

interface TdCommandFactory {
    /**
     * Gives the TDLib function for the command, or null when the command has none.
     */
    fun buildFunction(command: Command): TdApi.Function<out TdApi.Object>?
}
