/*
 * Converts a value to an OkHttp RequestBody as JSON through a Gson TypeAdapter. It either hands
 * the value to StreamingRequestBody or serializes it at once into a buffer, and writeJson does the
 * writing in both paths that are shown.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * The declared UTF-8 charset matches the encoding that writeJson uses.
     */
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;
    public final boolean streaming;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter, boolean streaming) {
        this.gson = gson;
        this.adapter = adapter;
        this.streaming = streaming;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        if (streaming) {
            // In this path no JSON is written here; the value is handed to StreamingRequestBody as
            // it is.
            return new StreamingRequestBody<>(gson, adapter, value);
        }

        // In the buffered path the whole value is serialized now, so any adapter error is thrown
        // from convert.
        Buffer2 buffer = new Buffer2();
        writeJson(buffer, gson, adapter, value);
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }

    public static <T> void writeJson(BufferedSink sink, Gson gson, TypeAdapter<T> adapter, T value) throws IOException {
        // The writer uses UTF-8, which keeps the bytes in line with MEDIA_TYPE.
        JsonWriter jsonWriter = gson.newJsonWriter(new OutputStreamWriter(sink.outputStream(), StandardCharsets.UTF_8));
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter also closes the OutputStreamWriter, which flushes its buffered
        // characters into the sink; without this, output could be lost.
        jsonWriter.close();
    }
}
