/*
 * Exposes the ID of the block preferences XML resource as a top-level constant.
 */
package unnamed

import androidx.annotation.XmlRes
import com.dormezo.syncmeapp.R

@XmlRes
val blockPreferencesXml: Int = R.xml.block_preferences
