package unnamed

import android.content.Context

/**
 * What a row says to accessibility services: the value it shows.
 */
class ContentDescription(context: Context, val text: CharSequence?)

/** [ContentDescription] under the name the address rows use. */
typealias ContentDescriptionBlock = ContentDescription
