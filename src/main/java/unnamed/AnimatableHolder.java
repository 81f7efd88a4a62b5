/*
 * Holds one AnimatableDimension, set once at construction and returned unchanged by its getter.
 */
package unnamed;

public class AnimatableHolder {
    public final AnimatableDimension animatable;

    public AnimatableHolder(AnimatableDimension animatable) {
        this.animatable = animatable;
    }

    public AnimatableDimension getAnimatable() {
        return this.animatable;
    }
}
