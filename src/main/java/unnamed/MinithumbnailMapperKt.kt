/*
 * Passes width, height and data of a TdApi minithumbnail into a Minithumbnail.
 */
package unnamed

import org.drinkless.tdlib.TdApi

fun TdApi.Minithumbnail.toMinithumbnailData(): Minithumbnail {
    return Minithumbnail(width, height, data)
}
