/*
 * Reads one gradient fill shape from a JSON object by matching keys against FIELD_NAMES, then
 * builds a Shape2 from the values gathered. A nested "g" object is read with POINT_KEYS, where the
 * "p" integer is passed on to the stop parser that reads "k". Unknown keys are skipped together
 * with their values.
 */
package unnamed;

import android.graphics.Path;

import java.io.IOException;
import java.util.Collections;

public class ShapeParser2 {

    public static final JsonReader2.Options FIELD_NAMES = JsonReader2.Options.of("nm", "g", "o", "t", "s", "e", "r", "hd");

    public static final JsonReader2.Options POINT_KEYS = JsonReader2.Options.of("p", "k");

    public static Shape2 parseFill(JsonReader2 reader, AnimationComposition composition) throws IOException {
        // Values used when a key is absent: a winding fill, not hidden, and null for the rest,
        // except opacity, which gets a default after the loop.
        Path.FillType fillType = Path.FillType.WINDING;
        String name = null;
        StopsData gradientColor = null;
        AdUnit opacity = null;
        GradientType gradientType = null;
        PointValue startPoint = null;
        PointValue endPoint = null;
        boolean hidden = false;

        while (reader.hasNext()) {
            switch (reader.selectName(FIELD_NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    reader.beginObject();
                    // prop stays -1 when "k" comes before "p", since keys are handled in the order
                    // they appear.
                    int prop = -1;
                    while (reader.hasNext()) {
                        switch (reader.selectName(POINT_KEYS)) {
                            case 0:
                                prop = reader.nextInt();
                                break;
                            case 1:
                                gradientColor = ShapeUtils.parseGradientStops(reader, composition, prop);
                                break;
                            default:
                                reader.skipName();
                                reader.skipValue();
                        }
                    }
                    reader.endObject();
                    break;
                case 2:
                    opacity = ShapeUtils.parseIntegerValue(reader, composition);
                    break;
                case 3:
                    // Only 1 maps to LINEAR; any other integer, for example 2 or 0, gives RADIAL.
                    gradientType = reader.nextInt() == 1 ? GradientType.LINEAR : GradientType.RADIAL;
                    break;
                case 4:
                    startPoint = ShapeUtils.parsePointValue(reader, composition);
                    break;
                case 5:
                    endPoint = ShapeUtils.parsePointValue(reader, composition);
                    break;
                case 6:
                    // Here 1 means WINDING and any other integer means EVEN_ODD.
                    fillType = reader.nextInt() == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
                    break;
                case 7:
                    hidden = reader.nextBoolean();
                    break;
                default:
                    // Skipping both the name and the value keeps the reader positioned on the next
                    // key.
                    reader.skipName();
                    reader.skipValue();
            }
        }

        // A missing opacity becomes a single keyframe of 100, so it has a fixed value.
        if (opacity == null) {
            opacity = new AdUnit(Collections.singletonList(new Keyframe(100)));
        }
        // The two nulls fill constructor slots for which this parser sets no value.
        return new Shape2(
                name, gradientType, fillType, gradientColor, opacity, startPoint, endPoint, null, null, hidden);
    }
}
