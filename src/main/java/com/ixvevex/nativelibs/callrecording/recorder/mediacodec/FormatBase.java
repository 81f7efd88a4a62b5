/*
 * Holds the settings for an audio encoder: MIME type, channel count, bit rate, sample rate,
 * samples per frame and frames per buffer, all readable and writable through getters and setters.
 * Subclasses turn these values into an encoder MediaFormat and a recording buffer size.
 */
package com.ixvevex.nativelibs.callrecording.recorder.mediacodec;

import android.media.MediaFormat;

public abstract class FormatBase {
    private static final String TAG = "FormatBase";
    private int audioChannelCount;
    private int bitRate;
    private int samplesPerFrame;
    private int framesPerBuffer;
    private String mimeType;
    private int sampleRate;

    /**
     * Leaves the int fields at zero and mimeType null, so setters must run before a subclass
     * builds a format or buffer size.
     */
    public FormatBase() {
    }

    /**
     * The argument order differs from the field order, with mimeType first and sampleRate last.
     */
    public FormatBase(String mimeType, int audioChannelCount, int bitRate, int samplesPerFrame, int framesPerBuffer, int sampleRate) {
        this.audioChannelCount = audioChannelCount;
        this.bitRate = bitRate;
        this.samplesPerFrame = samplesPerFrame;
        this.framesPerBuffer = framesPerBuffer;
        this.mimeType = mimeType;
        this.sampleRate = sampleRate;
    }

    /**
     * Built from the stored field values at call time, so later setter calls affect only formats
     * created afterwards.
     */
    public abstract MediaFormat createAudioFormat();

    public int getAudioChannelCount() {
        return audioChannelCount;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getFramesPerBuffer() {
        return framesPerBuffer;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    /**
     * Computed by the subclass from the current field values.
     */
    public abstract int getBufferSize();


    public void setAudioChannelCount(int audioChannelCount) {
        this.audioChannelCount = audioChannelCount;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setFramesPerBuffer(int framesPerBuffer) {
        this.framesPerBuffer = framesPerBuffer;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSamplesPerFrame(int samplesPerFrame) {
        this.samplesPerFrame = samplesPerFrame;
    }
}
