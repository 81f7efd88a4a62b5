/*
 * Implements IRecorder with an empty body for every method, so no call records, writes a file or
 * reports errors.
 */
package com.ixvevex.nativelibs.callrecording.recorder.mediarecorder;

import com.ixvevex.nativelibs.callrecording.recorder.IRecorder;

public class AndroidMediaRecorder implements IRecorder {
    @Override
    public void setOutputFile(String path) {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void setGain(int gain) {

    }

    @Override
    public void setErrorListener(ErrorListener errorListener) {

    }

    @Override
    public boolean isRecording() {
        // Always false, because start never changes any state.
        return false;
    }

    @Override
    public void release() {

    }
}
