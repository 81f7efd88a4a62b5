/*
 * Parses a position property from animation JSON. parseKeyframes reads either an array of path
 * keyframes, whose end frames are then set, or a single static point scaled by the screen density.
 * parseSplitPosition reads an object with keys k, x and y. It delegates k to parseKeyframes and x
 * and y to the float parser, and it skips and flags string values as expressions. A parsed k takes
 * precedence over separate x and y animations.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PositionParser {
  /**
   * Key order matters: selectName returns 0 for k, 1 for x and 2 for y, matching the switch cases
   * below.
   */
  public static final AnimationJsonReader.Options JSON_NAMES = AnimationJsonReader.Options.of("k", "x", "y");

  public static KeyframeAnimationSource parseKeyframes(AnimationJsonReader reader, Resource composition)
      throws IOException {
    List keyframes = new ArrayList<>();

    // An array holds keyframes. Any other token is read as one fixed point, wrapped in a single
    // keyframe.
    if (reader.peek() == AnimationJsonReader.Token.BEGIN_ARRAY) {
      reader.beginArray();
      while (reader.hasNext()) {
        keyframes.add(PathKeyframeParser.parse(reader, composition));
      }
      reader.endArray();
      // Called after the array is closed, so it receives the complete keyframe list.
      KeyframeListUtils.setEndFrames(keyframes);
    } else {
      keyframes.add(new AnimationKeyframe(JsonPointUtils.jsonToPoint(reader, ScreenUtils.dpScale())));
    }

    return new KeyframeAnimationSource(keyframes);
  }

  public static AnimatableValueSource<PointF, PointF> parseSplitPosition(
      AnimationJsonReader reader, Resource composition) throws IOException {
    KeyframeAnimationSource animatablePoint = null;
    AnimatableFloat xAnimation = null;
    AnimatableFloat yAnimation = null;
    boolean hasExpression = false;

    reader.beginObject();
    // Reads pairs until the object closes, so the keys may appear in any order.
    while (reader.peek() != AnimationJsonReader.Token.END_OBJECT) {
      switch (reader.selectName(JSON_NAMES)) {
        case 0:
          animatablePoint = parseKeyframes(reader, composition);
          break;
        case 1:
          if (reader.peek() == AnimationJsonReader.Token.STRING) {
            reader.skipValue();
            hasExpression = true;
          } else {
            xAnimation = AnimatableValueParser.parseFloat(reader, composition);
          }
          break;
        case 2:
          if (reader.peek() == AnimationJsonReader.Token.STRING) {
            reader.skipValue();
            hasExpression = true;
          } else {
            yAnimation = AnimatableValueParser.parseFloat(reader, composition);
          }
          break;
        default:
          // Unknown keys skip both the name and the value so the reader stays aligned on the next
          // pair.
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    if (hasExpression) {
      // Added once, even when both x and y were expressions.
      composition.addWarning("Lottie doesn't support expressions.");
    }

    // When k was present, any x or y animations parsed are discarded.
    if (animatablePoint != null) {
      return animatablePoint;
    }else {
      // Either animation may be null here, for example when x or y was an expression or was
      // absent.
      return new SplitDimensionPathAnimatableValue(xAnimation, yAnimation);
    }
  }
}
