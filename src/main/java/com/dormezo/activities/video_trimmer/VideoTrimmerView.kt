/*
 * Gives the library trimmer base view this app's layout. It inflates the bound layout, hands the
 * base class its child views through the getters, and fills text views with times and file size in
 * the overridden callbacks. Every getter reads binding, so each one works only after a() has
 * inflated the layout. formatTime turns milliseconds into mm:ss, or into h:mm:ss from one hour up.
 */
package com.dormezo.activities.video_trimmer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import java.util.Formatter

import com.dormezo.syncmeapp.databinding.ActivityVideoTrimmerTrimmerViewBinding

import life.knowledge4.videotrimmer.BaseVideoTrimmerView
import life.knowledge4.videotrimmer.view.BaseRangeSeekBarView

class VideoTrimmerView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0)
    : BaseVideoTrimmerView(context, attrs, defStyle) {

    /** Set by [a], which the base class calls from its constructor, before this class's own initializers. */
    private lateinit var binding: ActivityVideoTrimmerTrimmerViewBinding

    override fun a() {
        // Inflates straight into this view (attachToRoot true), so the bound views below belong
        // to it.
        binding = ActivityVideoTrimmerTrimmerViewBinding.inflate(LayoutInflater.from(context), this, true)

        // Tapping the floating button calls the base class's b().
        binding.fab.setOnClickListener { b() }
    }

    override fun getTimeLineView() = binding.timeLineView

    override fun getTimeInfoContainer(): View = binding.timeTextContainer

    override fun getPlayView(): View = binding.playIndicatorView

    override fun getVideoView() = binding.videoView

    override fun getVideoViewContainer(): View = binding.videoViewContainer

    override fun getRangeSeekBarView(): BaseRangeSeekBarView = binding.rangeSeekBarView

    override fun getVideoIndicatorProgressBarView() = binding.playbackProgressBarView

    override fun getHolderTopSeekBar() = binding.playbackHandleView

    override fun a(minValue: Int, maxValue: Int) {
        // For example, 0 and 5000 show "00:00 - 00:05".
        binding.trimTimeRangeTextView.text = "${formatTime(minValue)} - ${formatTime(maxValue)}"
    }

    override fun b(time: Int) {
        binding.playbackTimeTextView.text = formatTime(time)
    }

    override fun a(sizeInBytes: Long) {
        // The platform formatter gives a short, locale-aware size such as "1.2 MB".
        binding.videoFileSizeTextView.text = android.text.format.Formatter.formatShortFileSize(context, sizeInBytes)
    }

    fun formatTime(timeMillisecond: Int): String {
        // Integer division drops the leftover milliseconds. For example, 65999 ms becomes 65 s and
        // shows "01:05", while 3725000 ms becomes 1 h 2 min 5 s and shows "1:02:05".
        val timeSecond = timeMillisecond / 1000
        val seconds = timeSecond % 60
        val minutes = timeSecond / 60 % 60
        val hours = timeSecond / 3600

        // A fresh Formatter is created on each call because format appends to the formatter's
        // buffer.
        val formatter = Formatter()
        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }
}
