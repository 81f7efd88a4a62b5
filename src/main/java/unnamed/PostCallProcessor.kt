package unnamed

import com.dormezo.post_call.PostCallInfo

/**
 * Handles a call the system reported as ended; false when nothing could be done with it.
 */
interface PostCallProcessor {
    suspend fun handlePostCall(info: PostCallInfo): Boolean
}
