package unnamed

import com.dormezo.syncmeapp.R

/**
 * The spam-blocking settings screen's preference XML.
 */
object BlockPreferencesXml {
    fun getBlockPreferencesXml(): Int = R.xml.block_preferences
}
