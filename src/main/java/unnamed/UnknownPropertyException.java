/*
 * Abstract JSON input exception for a property name that matched nothing on the target class,
 * keeping that class, the name and the known property ids. messageSuffix builds a description of
 * the known ids on first use and caches it.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

/**
 * Base exception for a property that could not be mapped; its message suffix
 * lists the known properties.
 */
@SuppressWarnings("serial")
public abstract class UnknownPropertyException
        extends JsonInputException {
    /**
     * Transient, so a deserialized exception builds the suffix again on first use.
     */
    public transient String cachedMessage;

    public final Class<?> rawType;

    /**
     * Specific property that could not be mapped
     */
    public final String propertyName;

    /**
     * Properties that were recognized; used to construct the full message.
     */
    public final Collection<Object> knownPropertyIds;

    public UnknownPropertyException(JsonParser2 p, String msg,
                                    JsonStreamLocation loc, Class<?> refdClass, String propName,
                                    Collection<Object> propIds) {
        super(p, msg, loc);
        rawType = refdClass;
        propertyName = propName;
        knownPropertyIds = propIds;
    }

    @Override
    public String messageSuffix() {
        if (cachedMessage == null) {
            // With no known ids nothing is cached, and null is returned on every call.
            if (knownPropertyIds != null) {
                StringBuilder sb = new StringBuilder(100);

                final int len = knownPropertyIds.size();
                if (len == 1) {
                    sb.append(" (one known property: \"");
                    sb.append(knownPropertyIds.iterator().next());
                    sb.append('"');
                } else {
                    // E.g. ids a and b give (2 known properties: "a", "b"]); an empty collection
                    // gives (0 known properties: ]).
                    sb.append(" (").append(len).append(" known properties: ");
                    for (Iterator<Object> it = knownPropertyIds.iterator(); it.hasNext(); ) {
                        sb.append('"');
                        sb.append(it.next());
                        sb.append('"');
                        // The length check follows each quoted id, so the list stops once the text
                        // passes 1000 characters, possibly after overshooting by one id.
                        if (sb.length() > 1000) { // crop overly long lists
                            sb.append(" [truncated]");
                            break;
                        }
                        if (it.hasNext()) {
                            sb.append(", ");
                        }
                    }
                }
                sb.append("])");
                cachedMessage = sb.toString();
            }
        }
        return cachedMessage;
    }
}
