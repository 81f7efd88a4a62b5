package unnamed;

/**
 * Decides how much a decoded image is scaled for a requested target size.
 */
public abstract class DownsampleStrategy {
    /**
     * Downscales by the largest power of two that keeps both dimensions at least as large as the
     * target.
     */
    public static final DownsampleStrategy AT_LEAST = new AtLeast();

    /**
     * Downscales by the smallest power of two that keeps both dimensions at most as large as the
     * target.
     */
    public static final DownsampleStrategy AT_MOST = new AtMost();

    /**
     * Like {@link #FIT_CENTER}, but never upscales.
     */
    public static final DownsampleStrategy CENTER_INSIDE = new CenterInside();

    /**
     * Keeps the aspect ratio and scales until both dimensions are at least the target's.
     */
    public static final DownsampleStrategy CENTER_OUTSIDE = new CenterOutside();

    /**
     * Keeps the aspect ratio and scales until both dimensions are at most the target's.
     */
    public static final DownsampleStrategy FIT_CENTER = new FitCenter();

    /**
     * Never scales.
     */
    public static final DownsampleStrategy NONE = new NoDownsample();

    /**
     * The default strategy, {@link #CENTER_OUTSIDE}.
     */
    public static final DownsampleStrategy DEFAULT = CENTER_OUTSIDE;

    /**
     * Option under which the strategy is stored, defaulting to {@link #DEFAULT}.
     */
    public static final OptionKey<DownsampleStrategy> DOWNSAMPLE_STRATEGY_OPTION =
            OptionKey.create(
                    "com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy",
                    DEFAULT);

    /**
     * Constant true, so FitCenter always uses the exact ratio with QUALITY mode.
     */
    public static final boolean qualityPreferred = true;

    /**
     * How the downsampler should balance memory allocations and quality.
     */
    public enum SampleMode {
        MEMORY,
        QUALITY
    }

    /**
     * Chooses whether decoding favours lower memory or higher quality for these sizes.
     */
    public abstract SampleMode getSampleMode(
            int sourceWidth, int sourceHeight, int targetWidth, int targetHeight);

    /**
     * Factor to multiply the source dimensions by; below 1 shrinks, above 1 enlarges.
     */
    public abstract float getScaleFactor(
            int sourceWidth, int sourceHeight, int targetWidth, int targetHeight);

    public static class AtLeast extends DownsampleStrategy {
        @Override
        public SampleMode getSampleMode(
                int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
            return SampleMode.QUALITY;
        }

        @Override
        public float getScaleFactor(
                int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
            // Integer division floors each ratio, and the smaller one is used so both sides stay
            // at least the target. For example, 4000x3000 into 1000x1000 gives min(4,3)=3, rounded
            // down to 2, so 0.5 (2000x1500). A source smaller than the target gives 0 and returns
            // 1. A zero target throws ArithmeticException.
            int currentMax = Math.min(sourceHeight / targetHeight, sourceWidth / targetWidth);
            return currentMax == 0 ? 1f : 1f / Integer.highestOneBit(currentMax);
        }
    }

    public static class AtMost extends DownsampleStrategy {
        @Override
        public SampleMode getSampleMode(
                int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
            return SampleMode.MEMORY;
        }

        @Override
        public float getScaleFactor(
                int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
            // Rounds the larger ratio up, then up again to a power of two, so both sides end at
            // most the target. For example, 3000x3000 into 1000x1000 gives 3; highestOneBit is 2,
            // which is below 3, so it shifts to 4 and returns 0.25.
            int currentMax =
                    (int) Math.ceil(Math.max((float) sourceHeight / targetHeight, (float) sourceWidth / targetWidth));
            // max(1, ...) keeps the sample size at least 1 when the ratio is 0, so the result is
            // never above 1.
            int sampleSize = Math.max(1, Integer.highestOneBit(currentMax));
            return 1f / (sampleSize << (sampleSize >= currentMax ? 0 : 1));
        }
    }

    public static class FitCenter extends DownsampleStrategy {
        @Override
        public SampleMode getSampleMode(
                int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
            return qualityPreferred ? SampleMode.QUALITY : SampleMode.MEMORY;
        }

        @Override
        public float getScaleFactor(
                int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
            if (qualityPreferred) {
                // The exact ratio fits the whole image inside the target. 4000x3000 into 1000x1000
                // gives min(0.25, 0.33)=0.25. A 500x500 source gives 2.0, which enlarges it.
                return Math.min((float) targetWidth / sourceWidth, (float) targetHeight / sourceHeight);
            } else {
                int currentMax = Math.max(sourceHeight / targetHeight, sourceWidth / targetWidth);
                return currentMax == 0 ? 1f : 1f / Integer.highestOneBit(currentMax);
            }
        }
    }

    public static class CenterInside extends DownsampleStrategy {
        @Override
        public SampleMode getSampleMode(
                int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
            // Uses QUALITY when no scaling happens; otherwise uses FIT_CENTER's mode.
            float scaleFactor = getScaleFactor(sourceWidth, sourceHeight, targetWidth, targetHeight);
            return scaleFactor == 1f ? SampleMode.QUALITY : FIT_CENTER.getSampleMode(
                    sourceWidth, sourceHeight, targetWidth, targetHeight);
        }

        @Override
        public float getScaleFactor(
                int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
            // Capping at 1 stops enlargement: 500x500 into 1000x1000 gives 1, not 2.
            return Math.min(1f, FIT_CENTER.getScaleFactor(sourceWidth, sourceHeight, targetWidth,
                    targetHeight));
        }
    }

    public static class CenterOutside extends DownsampleStrategy {
        @Override
        public SampleMode getSampleMode(
                int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
            return SampleMode.QUALITY;
        }

        @Override
        public float getScaleFactor(
                int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
            // The larger ratio makes the image cover the target. 4000x3000 into 1000x1000 gives
            // max(0.25, 0.33)=0.33, about 1333x1000.
            return Math.max((float) targetWidth / sourceWidth, (float) targetHeight / sourceHeight);
        }
    }

    public static class NoDownsample extends DownsampleStrategy {
        @Override
        public SampleMode getSampleMode(
                int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
            return SampleMode.QUALITY;
        }

        @Override
        public float getScaleFactor(
                int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
            return 1f;
        }
    }
}
