package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public class UnmodifiableMapTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * Creates a TypeAdapter for a specific TypeToken.
     *
     * @param gson the full Gson instance
     * @param type the TypeToken for which the TypeAdapter is requested
     * @return a TypeAdapter wrapping the delegate adapter, making maps unmodifiable
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {

        // get the TypeAdapter of the same type from Gson
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);

        return new TypeAdapter<T>() {

            @Override
            public T read(JsonReader in) throws IOException {

                Object o = delegate.read(in);
                if (Map.class.isAssignableFrom(type.getRawType())) {
                    if (o == null) {
                        o = Collections.emptyMap();
                    } else {
                        o = Collections.unmodifiableMap((Map<?, ?>) o);
                    }
                }
                return (T) o;
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {

                delegate.write(out, value);
            }
        };
    }
}
