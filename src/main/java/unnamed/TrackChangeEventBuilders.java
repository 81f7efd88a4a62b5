/*
 * Creates a new media metrics TrackChangeEvent.Builder for the given track state on each call.
 */
package unnamed;

import android.media.metrics.TrackChangeEvent;

public final class TrackChangeEventBuilders {

  public static TrackChangeEvent.Builder createBuilder(int trackState) {
    return new TrackChangeEvent.Builder(trackState);
  }
}
