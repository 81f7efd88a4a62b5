// Stand-in for ML Kit face detection (com.google.mlkit:face-detection is not on Maven Central): detector settings.
package com.google.mlkit.vision.face;

public final class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;

    final int performanceMode;

    private FaceDetectorOptions(int performanceMode) {
        this.performanceMode = performanceMode;
    }

    public static final class Builder {
        private int performanceMode = PERFORMANCE_MODE_FAST;

        public Builder setPerformanceMode(int performanceMode) {
            this.performanceMode = performanceMode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(performanceMode);
        }
    }
}
