/*
 * Client plugin that reports body transfer progress. A listener stored in a request's attributes
 * under one of two keys turns on tracking for the outgoing body, the incoming body, or both. When
 * no listener is present, each handler returns null and the body passes through untouched.
 */
package unnamed

import kotlin.reflect.typeOf

// Отслеживание прогресса отдачи наружу постепенно
private val uploadProgressKey = AttributeKey<UploadProgressListener>(
    name = "UploadProgressListenerAttributeKey",
    TypeInfo(
        UploadProgressListener::class,
        try {
            // If the reflective type lookup throws, the type info falls back to a null type and
            // keeps only the class.
            typeOf<UploadProgressListener>()
        } catch (e: Throwable) {
            null
        }
    )
)

// Отслеживание прогресса добавления с наружи в себя
private val downloadProgressKey = AttributeKey<UploadProgressListener>(
    name = "DownloadProgressListenerAttributeKey",
    TypeInfo(
        UploadProgressListener::class,
        try {
            typeOf<UploadProgressListener>()
        } catch (e: Throwable) {
            null
        }
    )
)

val bodyProgressPlugin = createClientPlugin2("BodyProgress") {
    on(ObservableContentHandler) { request, content ->
        val listener = request.attributes[uploadProgressKey] ?: return@on null
        // The outgoing body is wrapped so that writing it notifies the listener, and it runs in
        // the request's execution context.
        ObservableContent(content, request.executionContext, listener)
    }

    on(HandlerRegistrar) { response ->
        val listener = response.call.request.attributes[downloadProgressKey] ?: return@on null
        response.withObservableDownload(listener)
    }
}

// Wraps the response body so that reading it reports progress to the listener
fun BaseHttpResponse.withObservableDownload(listener: UploadProgressListener): BaseHttpResponse {
    // Observes the body in the response's coroutine context, with its declared content length as
    // the total. The call's response is then replaced by one that serves the observed body.
    val observable = content.observe(coroutineContext, contentLength(), listener)
    return call.replaceResponse { observable }.response
}
