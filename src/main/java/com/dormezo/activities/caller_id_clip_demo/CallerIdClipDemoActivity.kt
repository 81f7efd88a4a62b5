/*
 * Plays a bundled raw video in a full-screen player and closes the screen when the clip ends, the
 * user taps it, or the user presses back. The player is built in onStart and released in onStop.
 * onStop also sends one analytics event: either the whole video was watched, or watching was
 * cancelled, with a 5-second position bucket. The playbackEnded and manuallyCancelled flags are
 * set by the listener, tap and back handlers, and only onStop reads them. onStop ends by calling
 * finish, so hiding the screen closes it instead of leaving it stopped.
 */
package com.dormezo.activities.caller_id_clip_demo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.dormezo.caller_id.full_screen_caller_id.playRawVideo
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.AnalyticsService.CallerIdClipEvent
import com.dormezo.utils.analytics.AnalyticsService.trackCallerIdClipEvent
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import java.util.Locale

class CallerIdClipDemoActivity : TrackableBaseActionBarActivity() {
    private var player: SimpleExoPlayer? = null
    private val playerContainer by lazy { findViewById<FrameLayout>(R.id.playerContainer) }
    private val playerView by lazy { findViewById<PlayerView>(R.id.playerView) }
    private val playerOverlayBackgroundView by lazy { findViewById<View>(R.id.playerOverlayBackgroundView) }

    private var playbackEnded: Boolean = false
    private var manuallyCancelled = false

    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(R.layout.activity_caller_id_clip_demo)
        // A null bundle means this is a first creation, so the started event is not tracked again
        // when the activity is recreated.
        if (savedInstanceState == null) {
            trackCallerIdClipEvent(CallerIdClipEvent.CLIP_DEMO__STARTED_WATCHING)
        }
    }

    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        initPlayer()
    }

    private fun initPlayer() {
        player = SimpleExoPlayer.Builder(this).setTrackSelector(DefaultTrackSelector(this)).build()
        player!!.addListener(object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // The screen stays awake while buffering or ready and may sleep once the player is
                // idle or finished.
                playerView.keepScreenOn = playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED

                when (playbackState) {
                    Player.STATE_READY -> {
                        // The view is attached only when the first frame can be shown, and the
                        // overlay fades out and is then removed from layout.
                        playerView.player = this@CallerIdClipDemoActivity.player
                        playerOverlayBackgroundView.animate()
                                .alpha(0f)
                                .withEndAction { playerOverlayBackgroundView.visibility = View.GONE }
                                .start()

                        // The view starts fully transparent so that it fades in from 0 to 1 as the
                        // overlay fades out.
                        playerView.alpha = 0f
                        playerView.animate().alpha(1f).start()
                        playerView.visibility = View.VISIBLE
                    }

                    Player.STATE_ENDED -> {
                        // The flag is set before finish so that the coming onStop reports a
                        // completed viewing rather than a cancellation.
                        this@CallerIdClipDemoActivity.playbackEnded = true
                        finish()
                    }
                }
            }
        })

        // A tap anywhere on the container counts as a manual cancel, which sets the flag read in
        // onStop.
        playerContainer.setOnClickListener {
            manuallyCancelled = true
            finish()
        }
        player!!.volume = 1f
        player!!.playRawVideo(this, R.raw.app_video, 1)
        player!!.playWhenReady = true
    }

    override fun onBackPressed() {
        manuallyCancelled = true
        super.onBackPressed()
    }

    /**
     * Every finish path, including the one in onStop, gets the fade transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onStop() {
        super.onStop()

        if (playbackEnded) {
            trackCallerIdClipEvent(CallerIdClipEvent.CLIP_DEMO__WATCHED_ENTIRE_VIDEO)
        } else {
            // The value is the player position in milliseconds, despite its name.
            val secondsPlayed = player!!.currentPosition
            // round the position down to a 5-second bucket
            val chunk = secondsPlayed / 5000 * 5000
            // The US locale fixes the grouping separator, so a duration of 30000 is written as
            // "30,000".
            val duration = String.format(Locale.US, "%,d", player!!.duration)
            val eventValue = "${chunk/1000}-${(chunk + 5000)/1000} seconds (duration: $duration ms)"
            trackCallerIdClipEvent(
                    if (manuallyCancelled) CallerIdClipEvent.CLIP_DEMO__USER_MANUALLY_CANCELLED_WATCHING
                    else CallerIdClipEvent.CLIP_DEMO__OS_CANCELLED_WATCHING,
                    eventValue,
                    secondsPlayed)
        }
        // The view is detached before the player is released, so it no longer refers to a released
        // player.
        playerView.setPlayer(null)

        player!!.release()
        player = null

        finish()
    }

}
