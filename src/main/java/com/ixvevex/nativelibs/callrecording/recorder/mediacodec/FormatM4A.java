/*
 * Configures AAC-LC encoding, with defaults of 2 channels, 64000 bps, 44100 Hz, 1024 samples per
 * frame and 25 frames per buffer. createAudioFormat turns the current values into a MediaFormat.
 * getBufferSize gives a recording buffer size that is no smaller than the device minimum for
 * 16-bit PCM.
 */
package com.ixvevex.nativelibs.callrecording.recorder.mediacodec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

public class FormatM4A extends FormatBase {
    private static final String TAG = "FormatM4A";

    /**
     * The default buffer size is 1024 × 25 = 25600, unless the device minimum is larger.
     */
    public FormatM4A() {
        setAudioChannelCount(2);
        setBitRate(64000);
        setSamplesPerFrame(1024);
        setFramesPerBuffer(25);
        setMimeType(MediaFormat.MIMETYPE_AUDIO_AAC);
        setSampleRate(44100);
    }

    /**
     * Returns a new instance and leaves this one unchanged. Only an audioChannels value of
     * AudioFormat.CHANNEL_IN_MONO gives mono; any other value gives stereo.
     */
    public FormatM4A buildForACR(int sampleRate, int audioChannels, int bitRate) {
        FormatM4A formatM4A = new FormatM4A();
        formatM4A.setSampleRate(sampleRate);
        formatM4A.setBitRate(bitRate);
        formatM4A.setAudioChannelCount(audioChannels == AudioFormat.CHANNEL_IN_MONO ? 1 : 2);
        return formatM4A;
    }

    @Override
    public MediaFormat createAudioFormat() {
        MediaFormat mediaFormat = MediaFormat.createAudioFormat(getMimeType(), getSampleRate(), getAudioChannelCount());
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // A channel count of 1 maps to the mono input mask, and any other count maps to stereo.
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, getAudioChannelCount() == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, getBitRate());
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, getAudioChannelCount());
        return mediaFormat;
    }

    @Override
    public int getBufferSize() {
        // The channel mask is chosen by the same 1-means-mono rule used in createAudioFormat.
        int minBufferSize = AudioRecord.getMinBufferSize(getSampleRate(), getAudioChannelCount() == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        //the min buffer for the device
        //make sure the total buffer is not less than minBufferSize given
        int totalBufferSize = getSamplesPerFrame() * getFramesPerBuffer();
        if (totalBufferSize < minBufferSize) {
            // The size is rounded up to a whole number of frames, then doubled. For example, a
            // minimum of 30000 gives (30000/1024 + 1) = 30 frames, so 30 × 1024 × 2 = 61440.
            totalBufferSize = ((minBufferSize / getSamplesPerFrame() + 1) * getSamplesPerFrame() * 2);
        }
        return totalBufferSize;
    }
}
