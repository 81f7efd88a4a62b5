/*
 * Animates a point whose x and y values come from two independent AnimatableDimensions, combining
 * their animations in a SplitDimensionAnimation.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * Animatable point built from two separate animatable dimensions, one per axis.
 */
public class SplitDimensionPathAnimatableValue implements AnimatableValue<PointF, PointF> {
    public final AnimatableDimension xAnimatable;
    public final AnimatableDimension yAnimatable;

    public SplitDimensionPathAnimatableValue(AnimatableDimension xAnimatable, AnimatableDimension yAnimatable) {
        this.xAnimatable = xAnimatable;
        this.yAnimatable = yAnimatable;
    }

    @Override
    public KeyframeAnimation<PointF, PointF> createAnimation() {
        return new SplitDimensionAnimation(xAnimatable.createAnimation(), yAnimatable.createAnimation());
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        // The combined point has no single keyframe list because each axis keeps its own, so this
        // always throws; callers must use createAnimation instead.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        // Static only when both axes are static; a single moving axis makes the point animate.
        return xAnimatable.isStatic() && yAnimatable.isStatic();
    }
}
