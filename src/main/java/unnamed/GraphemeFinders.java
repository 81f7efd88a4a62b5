/*
 * Wraps construction of the platform's grapheme-cluster segment finder for the given text and
 * paint.
 */
package unnamed;

import android.text.GraphemeClusterSegmentFinder;
import android.text.TextPaint;

public final class GraphemeFinders {
    public static GraphemeClusterSegmentFinder createClusterFinder(CharSequence charSequence, TextPaint textPaint) {
        return new GraphemeClusterSegmentFinder(charSequence, textPaint);
    }
}
