/*
 * Configures ReferenceIconFilter with a specific reference drawable, log tag and spam distance
 * threshold of 3.
 */
package unnamed

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.calleridsdk.notifications.R

/**
 * Matches images against the Truecaller spam icon.
 */
@Singleton
class TruecallerSpamMatcher @Inject constructor(
    context: Context
) : ReferenceIconFilter(context) {

    override val referenceResId: Int = R.drawable.ic_tc_spam

    override val logTag: String = "TruecallerSpamIconMatcher"

    companion object {
        private const val SPAM_DISTANCE_THRESHOLD = 3
    }

    /**
     * The shared filter reads its threshold through this override rather than from the companion
     * constant directly.
     */
    override fun getSpamDistanceThreshold(): Int = SPAM_DISTANCE_THRESHOLD
}
