package unnamed

import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import javax.inject.Inject

/**
 * How long after a call is answered the proximity sensor starts turning the screen off, from the
 * remote config; -1 starts it with the call session.
 */
class ProximitySensorDelay @Inject constructor() : TimestampProvider2 {
    override fun getTimeMillis(): Long = ConfigsRemoteFile.proximitySensorDelayMs
}
