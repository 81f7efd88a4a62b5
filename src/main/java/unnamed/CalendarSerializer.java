/*
 * Writes a Calendar to JSON either as epoch milliseconds or as a formatted date string. The choice
 * rests on the timestamp flag and custom format kept by the base class. withFormat returns a new
 * serializer with the new settings and leaves this one unchanged.
 */
package unnamed;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;

@JacksonStdImpl
public class CalendarSerializer
    extends BaseDateSerializer<Calendar>
{
    public final static CalendarSerializer instance = new CalendarSerializer();

    public CalendarSerializer() { this(null, null); }
    public CalendarSerializer(Boolean useTimestamp, DateFormat customFormat) {
        super(Calendar.class, useTimestamp, customFormat);
    }

    @Override
    public CalendarSerializer withFormat(Boolean timestamp, DateFormat customFormat) {
        return new CalendarSerializer(timestamp, customFormat);
    }

    public long _timestamp(Calendar value) {
        // A null Calendar maps to 0, so on the timestamp path it is written as the number 0.
        if (value == null) return 0L;
        return value.getTimeInMillis();
    }

    /*
    /**********************************************************************
    /* Serialization methods
    /**********************************************************************
     */

    @Override
    public void serialize(Calendar value, JsonGenerator g, SerializerProvider2 provider)
        throws IOException
    {
        // The base class decides from the provider and this serializer's settings whether to write
        // a number or a string.
        if (_asTimestamp(provider)) {
            g.writeNumber(_timestamp(value));
        } else {
            // Hands the Calendar's Date to the base string path; value must be non-null here
            // because getTime is called on it.
            _serializeAsString(value.getTime(), g, provider);
        }
    }
}
