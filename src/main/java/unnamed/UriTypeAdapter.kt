/*
 * Gson adapter that writes an android Uri as its string form and parses it back, mapping JSON null
 * to null in both directions.
 */
package unnamed

import android.annotation.SuppressLint
import android.net.Uri
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class UriTypeAdapter : TypeAdapter<Uri>() {
    @SuppressLint("CheckResult")
    override fun write(out: JsonWriter, value: Uri?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value.toString())
        }
    }

    override fun read(reader: JsonReader): Uri? {
        if (reader.peek() === JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val uriAsString = reader.nextString()
        // An empty string also reads back as null rather than as a parsed Uri.
        return if (uriAsString.isEmpty()) null else Uri.parse(uriAsString)
    }
}
