/*
 * Turns its launching intent into a PostCallInfo, passes it to the injected PostCallAdsHandler and
 * finishes before onCreate returns, so it shows no screen of its own.
 */
package com.dormezo.post_call

import android.os.Bundle
import com.dormezo.utils.Debug
import com.dormezo.utils.logInfo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.PostCallAdsHandler
import unnamed.PostCallInfoParser

@AndroidEntryPoint
class PostCallActivity : com.dormezo.post_call.Hilt_PostCallActivity() {

    @Inject lateinit var postCallIntentMapper: PostCallInfoParser
    @Inject lateinit var serviceFallback: PostCallAdsHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects both lateinit fields during super.onCreate, so they are set before they are
        // used below.
        super.onCreate(savedInstanceState)
        buildWindowDecorSafely()
        Debug.Log.v("CallerId", "PostCallActivity: onCreate : $intent :: ${intent.logInfo}")

        val postCallInfo = postCallIntentMapper.parsePostCallInfo(intent)
        Debug.Log.v("CallerId", "PostCallActivity: $postCallInfo")

        postCallInfo.apply {
            serviceFallback.handlePostCall(this@PostCallActivity, info = this)
        }

        finish()
    }

    override fun finish() {
        super.finish()
        Debug.Log.v("CallerId", "PostCallActivity: finish")
    }
}
