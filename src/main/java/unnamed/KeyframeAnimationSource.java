/*
 * Holds a list of PointF keyframes and chooses their animation. A StaticKeyframeAnimation is used
 * when the first keyframe is static, otherwise a KeyframeListAnimation.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class KeyframeAnimationSource implements AnimatableSource<PointF, PointF> {

    public final List<AnimationKeyframe<PointF>> keyframes;

    @Override
    public List<AnimationKeyframe<PointF>> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean isStatic() {
        // Counts as static only with exactly one keyframe that is itself static.
        return keyframes.size() == 1 && keyframes.get(0).isStatic();
    }

    @Override
    public Animation2<PointF, PointF> createAnimation() {
        return keyframes.get(0).isStatic() ? new StaticKeyframeAnimation(keyframes) : new KeyframeListAnimation(keyframes);
    }

    public KeyframeAnimationSource(List<AnimationKeyframe<PointF>> keyFrames) {
        this.keyframes = keyFrames;
    }
}
