/*
 * Wraps the platform AudioFocusRequest.Builder copy constructor, which yields a builder preset
 * with an existing request's settings.
 */
package unnamed;

import android.media.AudioFocusRequest;

public final class AudioFocusRequestFactory {
    public static AudioFocusRequest.Builder createBuilder(final AudioFocusRequest audioFocusRequest) {
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }
}
