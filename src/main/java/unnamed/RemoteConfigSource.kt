/*
 * Answers TimestampProvider.getTimeMillis with the remote-config proximitySensorDelayMs value, not
 * a clock reading.
 */
package unnamed

import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

import javax.inject.Inject

class RemoteConfigSource @Inject constructor() : TimestampProvider {
    override fun getTimeMillis(): Long = ConfigsRemoteFile.RemoteConfigValues.proximitySensorDelayMs
}
