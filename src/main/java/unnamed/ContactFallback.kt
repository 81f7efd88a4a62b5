package unnamed

import android.app.Activity
import com.dormezo.caller_id.ice.IICEPostCallHandler
import com.dormezo.post_call.PostCallInfo

/**
 * Caller ID without the during-call service: calls reported by call screening or the phone-state
 * broadcasts, and the system's post-call intent.
 */
interface ContactFallback : IICEPostCallHandler {
    fun handlePostCall(activity: Activity, info: PostCallInfo?)

    fun onCallStarted(phoneNumber: String, isIncoming: Boolean)

    /**
     * Follows the phone state until [stopObserving].
     */
    fun startObserving()

    fun stopObserving()
}
