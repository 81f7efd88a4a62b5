/*
 * Retrofit converter factory that lets endpoints declare Optional<T> response bodies. For an
 * Optional type it finds the upper bound of T, asks Retrofit for the converter of T, and wraps it
 * so a null result becomes Optional.empty(). Any other type yields null, so Retrofit tries its
 * other factories. Optional needs API level 24, hence the TargetApi and Animal Sniffer
 * annotations.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

@TargetApi(Build.VERSION_CODES.N)
@IgnoreJRERequirement
public final class OptionalConverterFactory extends Converter.Factory {

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type,
            Annotation[] annotations,
            Retrofit retrofit) {
        // The cast below needs a parameterized Optional; for example, Optional<? extends User>
        // yields User.
        if (getRawType(type) != Optional.class) {
            return null;
        }

        // Find the generic type of the Optional
        Type innerType = getParameterUpperBound(0, (ParameterizedType) type);

        // Look up the converter for the generic type
        Converter<ResponseBody, Object> delegate =
                retrofit.responseBodyConverter(innerType, annotations);

        return new OptionalBodyConverter<>(delegate);
    }

    @IgnoreJRERequirement
    public static final class OptionalBodyConverter<T> implements Converter<ResponseBody, Optional<T>> {

        public final Converter<ResponseBody, T> delegate;

        public OptionalBodyConverter(Converter<ResponseBody, T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Optional<T> convert(ResponseBody value) throws IOException {
            return Optional.ofNullable(delegate.convert(value));
        }
    }
}
