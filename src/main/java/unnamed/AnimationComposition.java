/*
 * Holds one parsed animation: frame range and rate, bounds, the top-level layers plus an
 * id-to-layer map, precomposition layer lists keyed by id, and the images, fonts, characters and
 * markers. Every collection field stays null until init runs, so getLayer, getMarker, getPrecomps,
 * getImages and toString throw if they are called before it. getImages rescales the stored images
 * in place whenever the display density differs from the one they were last sized for. Warnings
 * are logged as they arrive and collected in a set, and callers bump changeCount through
 * incrementChangeCount.
 */
package unnamed;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnimationComposition {
    /**
     * Created with the composition and toggled only through setPerformanceTrackingEnabled.
     */
    public final RenderPerformanceTracker performanceTracker = new RenderPerformanceTracker();
    /**
     * A set, so a repeated warning is stored once even though addWarning logs it every time.
     */
    public final HashSet<String> warnings = new HashSet<>();
    public LongSparseArray<AnimationLayer> layerMap;
    public Map<String, List<AnimationLayer>> precomps;
    public Map<String, AnimationImage> images;
    public List<AnimationMarker> markers;
    public SparseArrayCompat<AnimationCharacter> characters;
    public Map<String, AnimationFont> fonts;
    public List<AnimationLayer> layers;
    public Rect bounds;
    public float frameRate;
    public float startFrame;
    public float endFrame;
    /**
     * Density the current images are sized for; getImages compares it against the live display
     * density.
     */
    public float dpScale;
    public int majorVersion;
    public int minorVersion;
    public boolean hasMasks;
    public int changeCount = 0;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void addWarning(String s) {
        Logger4.info(s);
        this.warnings.add(s);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int getChangeCount() {
        return this.changeCount;
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public SparseArrayCompat<AnimationCharacter> getCharacters() {
        return this.characters;
    }

    /**
     * Milliseconds: start 0, end 60, rate 30 gives 2 s, so 2000; the long cast drops fractional
     * milliseconds before the value widens back to float, and a zero rate makes the quotient
     * infinite, which the cast clamps to Long.MAX_VALUE.
     */
    public float getDuration() {
        return (long) ((getDurationFrames() / this.frameRate) * 1000.0f);
    }

    public float getDurationFrames() {
        return this.endFrame - this.startFrame;
    }

    public float getEndFrame() {
        return this.endFrame;
    }

    public Map<String, AnimationFont> getFonts() {
        return this.fonts;
    }

    public float getFrameRate() {
        return this.frameRate;
    }

    public Map<String, AnimationImage> getImages() {
        float scale = DisplayHelper.dpScale();
        // Each image is replaced by scaled(old / new), e.g. stored at 2.0 and now 3.0 gives a
        // factor of about 0.667; equal densities skip the loop.
        if (scale != this.dpScale) {
            for (Map.Entry<String, AnimationImage> entry : this.images.entrySet()) {
                this.images.put(entry.getKey(), entry.getValue().scaled(this.dpScale / scale));
            }
        }
        // Recording the new density makes a second call with an unchanged display a no-op.
        this.dpScale = scale;
        return this.images;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public AnimationLayer getLayer(long id) {
        return this.layerMap.get(id);
    }

    public List<AnimationLayer> getLayers() {
        return this.layers;
    }

    @Nullable
    public AnimationMarker getMarker(String str) {
        // Linear scan where the first marker accepting the name wins; null means none matched.
        int size = this.markers.size();
        for (int i = 0; i < size; i++) {
            AnimationMarker marker = this.markers.get(i);
            if (marker.matchesName(str)) {
                return marker;
            }
        }
        return null;
    }

    public RenderPerformanceTracker getPerformanceTracker() {
        return this.performanceTracker;
    }

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public List<AnimationLayer> getPrecomps(String str) {
        return this.precomps.get(str);
    }

    public float getStartFrame() {
        return this.startFrame;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean hasMasks() {
        return this.hasMasks;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void incrementChangeCount(int i) {
        this.changeCount += i;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void init(Rect bounds, float startFrame, float endFrame, float frameRate, List<AnimationLayer> layers, LongSparseArray<AnimationLayer> layerMap, Map<String, List<AnimationLayer>> precomps, Map<String, AnimationImage> images, float dpScale, SparseArrayCompat<AnimationCharacter> characters, Map<String, AnimationFont> fonts, List<AnimationMarker> markers, int majorVersion, int minorVersion) {
        // Every argument is stored as given, so the caller's collections are shared with this
        // object and later changes to them show through.
        this.bounds = bounds;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameRate = frameRate;
        this.layers = layers;
        this.layerMap = layerMap;
        this.precomps = precomps;
        this.images = images;
        this.dpScale = dpScale;
        this.characters = characters;
        this.fonts = fonts;
        this.markers = markers;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    @Override
    @NonNull
    public String toString() {
        // Each top-level layer appends its own description with a tab as indent.
        StringBuilder builder = new StringBuilder("LottieComposition:\n");
        Iterator<AnimationLayer> it = this.layers.iterator();
        while (it.hasNext()) {
            builder.append(it.next().describe("\t"));
        }
        return builder.toString();
    }

    public float getInterpolatedProgress(float f) {
        // Maps a progress fraction onto the frame range through MathHelper.lerp between startFrame
        // and endFrame.
        return MathHelper.lerp(this.startFrame, this.endFrame, f);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setHasMasks(boolean z) {
        this.hasMasks = z;
    }

    public void setPerformanceTrackingEnabled(boolean z) {
        this.performanceTracker.setEnabled(z);
    }
}
