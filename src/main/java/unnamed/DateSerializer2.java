package unnamed;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * Serializer for {@link Date} values; timestamps are written as milliseconds since the epoch.
 */
@JsonSerializable
public class DateSerializer2 extends BaseDateSerializer<Date> {
    public final static DateSerializer2 DEFAULT = new DateSerializer2();

    public DateSerializer2() {
        this(null, null);
    }

    public DateSerializer2(Boolean useTimestamp, DateFormat customFormat) {
        super(Date.class, useTimestamp, customFormat);
    }

    public long toTimestamp(Date t) {
        return t == null ? 0L : t.getTime();
    }

    @Override
    public void serialize(Date value, JsonGenerator g, SerializerProvider provider)
            throws IOException {
        // write a numeric timestamp when requested, otherwise let the base class write it
        if (asTimestamp(provider)) {
            g.writeNumber(toTimestamp(value));
        } else {
            writeFormatted(value, g, provider);
        }
    }

    @Override
    public DateSerializer2 withFormat(Boolean timestamp, DateFormat customFormat) {
        return new DateSerializer2(timestamp, customFormat);
    }
}
