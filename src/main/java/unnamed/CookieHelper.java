package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Utilities to handle cookies
 */
public class CookieHelper
{
    /**
     * Empty request headers used when looking up stored cookies
     */
    public static final Map<String, List<String>> EMPTY_HEADERS = Collections.unmodifiableMap(new HashMap<>());

    /**
     * Add to a set of headers the cookies that the given context have stored.
     *
     * @param context           the connection context
     * @param headerAddConsumer the header consumer where we will add the cookies from the given context
     * @throws IOException if an {@link IOException} occurs
     */
    public static void addCookieHeaders(HttpConnector.RequestContext context, BiConsumer<String, String> headerAddConsumer) throws IOException
    {
        // Starts from the context's own cookies in insertion order. Stored cookies are appended
        // after them, and an identical "name=value" string is kept only once.
        Set<String> cookieList = cookieSet(context);
        // Created only when a Cookie2 entry appears, so the Cookie2 header is left out otherwise.
        Set<String> cookieList2 = null;
        Map<String, List<String>> map = context.getCookieStore().get(toUri(context.url), EMPTY_HEADERS);

        for (Map.Entry<String, List<String>> entry : map.entrySet())
        {
            List<String> list = entry.getValue();
            // Null or empty value lists add nothing.
            if (!(list == null || list.size() == 0))
            {
                String header = entry.getKey();
                // Header names are matched case-sensitively here, unlike Set-Cookie in
                // storeCookies.
                if ("Cookie".equals(header))
                {
                    cookieList.addAll(list);
                }
                else if ("Cookie2".equals(header))
                {
                    //noinspection Java8CollectionsApi
                    if (cookieList2 == null)
                    {
                        // A HashSet, so Cookie2 values keep no order, unlike Cookie values.
                        cookieList2 = new HashSet<>();
                    }
                    cookieList2.addAll(list);
                }
            }
        }

        if (cookieList.size() > 0)
        {
            // Example: cookies a=1 and b=2 become the header value "a=1; b=2".
            headerAddConsumer.accept("Cookie", StringUtil2.join(cookieList, "; "));
        }

        if (cookieList2 != null && cookieList2.size() > 0)
        {
            headerAddConsumer.accept("Cookie2", StringUtil2.join(cookieList2, "; "));
        }
    }

    /**
     * Convert a URL to a URI, by essentially calling {@link URL#toURI()} but wrapping possible {@link URISyntaxException}s.
     *
     * @param url the url
     * @return the uri
     * @throws IOException if a {@link MalformedURLException} with the cause occurs
     */
    public static URI toUri(URL url) throws IOException
    {
        try
        {
            return url.toURI();
        }
        catch (URISyntaxException e)
        {
            MalformedURLException malformedURLException = new MalformedURLException(e.getMessage());
            // MalformedURLException has no cause constructor, so initCause attaches the
            // URISyntaxException.
            malformedURLException.initCause(e);
            throw malformedURLException;
        }
    }

    /**
     * Decode the Set-Cookie header content: the first key/value pair, separated by "=" and ended by ";",
     * is added to the given sink. Pairs with an empty key are ignored.
     *
     * @param headerValue the header value, ignored when null
     * @param headerSink  the header sink where we will add the parsed cookie
     */
    public static void parseSetCookie(String headerValue, HttpConnector.HeaderSink headerSink)
    {
        if (headerValue == null)
        {
            return;
        }
        CookieReader cookieReader = new CookieReader(headerValue);
        String key = cookieReader.readUntil('=').trim();
        cookieReader.skip();
        // Example: "id=42; Path=/" gives key "id" and value "42"; the attributes after the first
        // ';' are ignored.
        String value = cookieReader.readUntil(';').trim();

        if (!key.isEmpty())
        {
            headerSink.add(key, value);
        }

        cookieReader.close();
    }

    /**
     * Generate cookie headers content from the cookies elements
     *
     * @param cookies the cookies source
     * @return a set of cookie headers content
     */
    public static LinkedHashSet<String> cookieSet(ConnectorApi.Cookies cookies)
    {
        LinkedHashSet<String> set = new LinkedHashSet<>();

        for (Map.Entry<String, String> entry : cookies.getCookies().entrySet())
        {
            // Example: the entry ("sid", "x1") becomes "sid=x1"; neither part is escaped.
            set.add(entry.getKey() + "=" + entry.getValue());
        }

        return set;
    }

    /**
     * Store and decode cookies from a set of headers
     *
     * @param context       the connection context where we will store the cookies
     * @param headerSink    the header sink where we will store the cookies
     * @param request       the connection request
     * @param headerFields the response headers
     * @throws IOException if a {@link IOException} occurs
     */
    public static void storeCookies(HttpConnector.RequestContext context, HttpConnector.HeaderSink headerSink, URL request, Map<String, List<String>> headerFields) throws IOException
    {
        // The full response headers go to the cookie store before any Set-Cookie value is passed
        // to the sink.
        context.getCookieStore().put(toUri(request), headerFields);
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet())
        {
            String key = entry.getKey();
            List<String> values = entry.getValue();
            // Matched case-insensitively; each value of a multi-valued Set-Cookie header is parsed
            // separately.
            if (key.equalsIgnoreCase("Set-Cookie"))
            {
                for (String v : values)
                {
                    parseSetCookie(v, headerSink);
                }
            }
        }
    }
}
