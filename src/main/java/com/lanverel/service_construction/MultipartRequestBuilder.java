/*
 * Builds a multipart form POST body from a service method's arguments. Each parameter marked as a
 * part becomes one form field, either text or a PNG image, and is first passed through the
 * normalizer named by its Norm annotation if it has one. The URL is left for the caller to set on
 * the returned builder.
 */
package com.lanverel.service_construction;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.lanverel.IDataNormalizer;
import com.lanverel.annotations.Norm;
import com.lanverel.annotations.Part;
import com.lanverel.annotations.PartType;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class MultipartRequestBuilder {

    public MultipartRequestBuilder() {

    }

    public Request.Builder buildRequest(Method method, Object[] args, Class<?> type) throws IllegalAccessException, InstantiationException {
        final MultipartBuilder builder = new MultipartBuilder();
        Annotation[][] annotations = method.getParameterAnnotations();

        for (int i = 0; i < annotations.length; i++) {
            Annotation[] oneOfAnnotations = annotations[i];
            for (Annotation annotation : oneOfAnnotations) {
                if (annotation instanceof Part) {
                    Object data = args[i];
                    // A null argument is skipped and ends the scan of this parameter's
                    // annotations, so no field is sent for it.
                    if (data == null) {
                        break;
                    }

                    for (Annotation otherAnnotation : oneOfAnnotations) {
                        if (otherAnnotation instanceof Norm) {
                            // The normalizer class is instantiated reflectively on each call, so
                            // it needs an accessible no-argument constructor. Only the first Norm
                            // found is used.
                            data = ((IDataNormalizer) ((Norm) otherAnnotation).value().newInstance()).normalize(args[i]);
                            break;
                        }
                    }

                    Part part = (Part) annotation;
                    PartType partType = part.type();
                    switch (partType) {
                        case TEXT:
                            builder.addFormDataPart(part.name(), (String) data);
                            break;
                        case IMAGE:
                            File file = (File) data;
                            // The file name becomes the part's filename, and the media type is
                            // always image/png, whatever the file holds.
                            builder.addFormDataPart(part.name(), file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
                            break;
                        default:
                            break;
                    }
                    break;
                }
            }
        }

        builder.type(MultipartBuilder.FORM);
        return new Request.Builder().post(builder.build());
    }
}
