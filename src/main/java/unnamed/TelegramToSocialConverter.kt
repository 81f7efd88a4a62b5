/*
 * Turns a TelegramUser into a SocialNetwork record through toSocialNetwork, stamps the result with
 * the base class's mServerTimestamp and logs both the input and the result at debug level.
 */
package unnamed

import com.dormezo.sn_managers.tg.entity.TelegramUser
import com.dormezo.sync.sync_model.SocialNetwork

class TelegramToSocialConverter(private val deviceInsertTimestamp: Long) : AbstractSocialNetworkConverter<TelegramUser>(
    deviceInsertTimestamp) {
    override fun convertFirst(input: TelegramUser): SocialNetwork {
        return input.toSocialNetwork().also {
            it.setLastDataUpdateTimestamp(mServerTimestamp)
            // The message is passed as a lambda, so log decides whether the string gets built.
            log(LogLevel.DEBUG, { convertFirstLog(input, it) })
        }
    }

    override fun convertSecond(input: SocialNetwork?): TelegramUser? {
        TODO("Not yet implemented")
    }

    private fun convertFirstLog(first: TelegramUser, result: SocialNetwork)
            = "TelegramSync - Converter: From $first \n To $result"
}
