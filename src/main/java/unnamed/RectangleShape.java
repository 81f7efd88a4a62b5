/*
 * Immutable model of a rectangle shape with animatable position, size and corner radius plus a
 * reversed flag. toContent turns it into a RoundedRectangleContent bound to the drawable and the
 * layer model.
 */
package unnamed;

import android.graphics.PointF;

public class RectangleShape implements ContentModel {
  public final String name;
  public final AnimatableValue<PointF, PointF> position;
  public final AnimatableValue<PointF, PointF> size;
  public final AnimatableFloatValue cornerRadius;
  public final boolean reversed;

  public RectangleShape(String name, AnimatableValue<PointF, PointF> position,
      AnimatableValue<PointF, PointF> size, AnimatableFloatValue cornerRadius, boolean reversed) {
    this.name = name;
    this.position = position;
    this.size = size;
    this.cornerRadius = cornerRadius;
    this.reversed = reversed;
  }

  /**
   * The composition argument is not passed on; only the drawable, the layer model and this shape
   * reach the content.
   */
  @Override public Content toContent(LottieDrawable drawable, AnimationComposition layer,
      BaseLayer layerModel) {
    return new RoundedRectangleContent(drawable, layerModel, this);
  }

  public AnimatableFloatValue getCornerRadius() {
    return cornerRadius;
  }

  public String getName() {
    return name;
  }

  public AnimatableValue<PointF, PointF> getPosition() {
    return position;
  }

  public AnimatableValue<PointF, PointF> getSize() {
    return size;
  }

  public boolean isReversed() {
    return reversed;
  }

  /**
   * Only position and size appear in the text; name, corner radius and reversed are left out.
   */
  @Override public String toString() {
    return "RectangleShape{" +
        "position=" + position +
        ", size=" + size +
        '}';
  }
}
