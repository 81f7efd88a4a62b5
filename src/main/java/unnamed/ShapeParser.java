/*
 * Reads one shape object from a JSON stream and returns the matching ContentModel, or null. It
 * scans keys until "ty" gives the type string, capturing "d" only if "d" comes first. It then
 * hands the same reader to one of fourteen model parsers, which reads the rest of the object.
 * Whatever the chosen parser leaves is skipped before the object is closed. A missing type or an
 * unknown type both produce null.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

/** Factory for generating Shape models from json. */
public class ShapeParser {

  /**
   * The order here fixes the indices that selectName returns: "ty" is 0 and "d" is 1.
   */
  public static final JsonReader2.Options typeKey = JsonReader2.Options.of("ty", "d");

  @Nullable
  public static ContentModel parse(JsonReader2 reader, AnimationComposition composition) throws IOException {
    ContentModel model = null;
    String type = null;

    // hd stays 2 when "d" is absent or comes after "ty". Only the ellipse and polystar parsers
    // receive it.
    int hd = 2;
    reader.beginObject();
    // Stop reading names as soon as the type is known; the remaining values are skipped below.
    typeLoop:
    while (reader.hasNext()) {

      // Any result other than 0 or 1 falls to the default branch, which skips both the name and
      // its value.
      switch (reader.selectName(typeKey)) {
        case 0:
          type = reader.nextString();
          break typeLoop;
        case 1:
          hd = reader.nextInt();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    if (type == null) {
      return null;
    }

    // Two-step dispatch: the hash selects a candidate case and equals confirms it, so "rc" maps to
    // 6. Any other string leaves n5 at -1 and falls to the default branch.
    int n5 = -1;
    switch (type.hashCode()) {
      case 3239:
        if (type.equals("el")) {
          n5 = 0;
        }
        break;
      case 3270:
        if (type.equals("fl")) {
          n5 = 1;
        }
        break;
      case 3295:
        if (type.equals("gf")) {
          n5 = 2;
        }
        break;
      case 3307:
        if (type.equals("gr")) {
          n5 = 3;
        }
        break;
      case 3308:
        if (type.equals("gs")) {
          n5 = 4;
        }
        break;
      case 3488:
        if (type.equals("mm")) {
          n5 = 5;
        }
        break;
      case 3633:
        if (type.equals("rc")) {
          n5 = 6;
        }
        break;
      case 3634:
        if (type.equals("rd")) {
          n5 = 7;
        }
        break;
      case 3646:
        if (type.equals("rp")) {
          n5 = 8;
        }
        break;
      case 3669:
        if (type.equals("sh")) {
          n5 = 9;
        }
        break;
      case 3679:
        if (type.equals("sr")) {
          n5 = 10;
        }
        break;
      case 3681:
        if (type.equals("st")) {
          n5 = 11;
        }
        break;
      case 3705:
        if (type.equals("tm")) {
          n5 = 12;
        }
        break;
      case 3710:
        if (type.equals("tr")) {
          n5 = 13;
        }
        break;
    }

    switch (n5) {
      case 0:
        model = EllipseModelParser.parse(reader, composition, hd);
        break;
      case 1:
        model = FillModelParser.parse(reader, composition);
        break;
      case 2:
        model = ShapeParser2.parseFill(reader, composition);
        break;
      case 3:
        model = GroupModelParser.parse(reader, composition);
        break;
      case 4:
        model = GradientStrokeModelParser.parse(reader, composition);
        break;
      case 5:
        // Merge paths are still parsed; the warning is only recorded on the composition.
        model = MergePathsModelParser.parse(reader);
        composition.addWarning(
            "Animation contains merge paths. Merge paths are only supported on KitKat+ "
                + "and must be manually enabled by calling enableMergePathsForKitKatAndAbove().");
        break;
      case 6:
        model = RectangleModelParser.parse(reader, composition);
        break;
      case 7:
        model = RoundedCornersModelParser.parse(reader, composition);
        break;
      case 8:
        model = RepeaterModelParser.parse(reader, composition);
        break;
      case 9:
        model = PathModelParser.parse(reader, composition);
        break;
      case 10:
        model = PolystarModelParser.parse(reader, composition, hd);
        break;
      case 11:
        model = StrokeModelParser.parse(reader, composition);
        break;
      case 12:
        model = TrimPathModelParser.parse(reader, composition);
        break;
      case 13:
        model = TransformModelParser.parse(reader, composition);
        break;
      default:
        // An unknown type is only logged; model stays null and the remaining entries are skipped
        // below.
        Logger4.info("Unknown shape type " + type);
    }

    // Consumes whatever the chosen parser left unread, so endObject meets the end of this object.
    while (reader.hasNext()) {
      reader.skipValue();
    }

    reader.endObject();
    return model;
  }
}
