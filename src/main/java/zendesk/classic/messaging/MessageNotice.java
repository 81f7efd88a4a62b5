/*
 * Immutable notice holding a text, an optional detail, a screen position and a display duration.
 * Instances come only from Builder, because the constructor is private.
 */
package zendesk.classic.messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MessageNotice {

    public enum Position {

        BOTTOM
    }

    public enum Duration {

        SHORT,
        INDEFINITE
    }

    private final String text;
    private final String detail;
    private final Position position;
    private final Duration duration;

    private MessageNotice(@NonNull String text, @Nullable String detail,
            @Nullable Position position, @Nullable Duration duration) {

        this.text = text;
        this.detail = detail;
        this.position = position;
        this.duration = duration;
    }


    public String getText() {
        return text;
    }

    public Position getPosition() {
        return position;
    }

    public static class Builder {
        /**
         * These are the defaults that build uses: no detail, BOTTOM (the only Position value) and
         * a SHORT duration. A notice built from text alone therefore still has a non-null position
         * and duration.
         */
        private String detail = null;
        private Position position = Position.BOTTOM;
        private Duration duration = Duration.SHORT;
        private final String text;

        public Builder(String text) {

            this.text = text;
        }

        public MessageNotice build() {

            return new MessageNotice(text, detail, position, duration);
        }
    }
}
