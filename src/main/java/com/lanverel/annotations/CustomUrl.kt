package com.lanverel.annotations

/**
 * The (optional) @CustomUrl annotation, set on a wrapper method's declaration means that the method's parameter holding the url is set in [GET.value] meaning String.format is called on it.
 * This way we can change the host/port of a request on runtime and fully modify url (default is derived from the interface configuration).
 *
 *
 * This annotation is helpful for wrapping the [RestClientFactory.getDynamicApiInterface] usage
 * so that other modules won't be required to enter the full Url on the remote call
 * (which usually would be the api_base_path which is passed to the Rest Client).
 *
 *
 * Can be combined with:
 * - [Async]
 * - [FullResponse]
 * - [Content] for a specific raw content telling the server its types
 * - [com.lanverel.annotations.native_xml.Consumer] for a specific consumer telling the response's raw content type, so Vrest would use the matching ConverterFactory
 * - [Headers] for request headers wrap
 * - [Header] for request headers
 * - [Body] for the request's main JSON.
 *
 * Note that there those are **not** allowed to get triggered:
 * - [GET]
 * - [POST]
 * - [Part]
 *
 * Example:
 * <div>
 * <tt>
 * <pre>
 * public interface MyWebServices {
 * **@CustomUrl **
 * **@GET(value = "%1\$s&foo=%2\$d", returnType = BarWrapperClass.class)**
 * void sendRequest(String baseUrl, int requestForId);
 *
 * List getFooList();
 * }
</pre> *
</tt> *
</div> *
 *
 *
 * Method above may be triggered by calling `webServices.sendRequest("http://my-host.example:9999/foo?id=150", 99)`. This would result in the url "http://my-host.example:9999/foo?id=150&foo=99".
 *
 * @see RestClientFactory.getDynamicApiInterface
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class CustomUrl
