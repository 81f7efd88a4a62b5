package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * Base implementation of {@link ResourceLoader} that locates resources by URL.
 */
public abstract class UrlResourceLoader
    implements ResourceLoader
{
    public Boolean cachedFlag;

    /*
    /**********************************************************************
    /* Abstract methods for sub-classes
    /**********************************************************************
     */

    /**
     * Method for resolving external identifier into a URL
     * that can be used for accessing identified external resource
     *
     * @param id External identifier (file, URL, application-specific id)
     *   that identifies resource to locate
     *
     * @return URL of the resource, or null if it cannot be resolved
     */
    public abstract URL resolveUrl(String id);

    /**
     * Helper method used for normalizing directory names: converts
     * backslashes to forward slashes and makes sure a non-empty name
     * ends with a forward slash.
     */
    public static String normalizeDirectory(String str) {
    	str = str.replace('\\', '/');
    	if (str.length() > 0 && !str.endsWith("/")) {
    		str += "/";
    	}
    	return str;
    }
    
    /*
    /**********************************************************************
    /* Public API
    /**********************************************************************
     */

    @Override
    public Object openResource(String id) throws IOException
    {
        URL src = resolveUrl(id);
        return (src == null) ? null : new UrlResource(src, getCachedFlag());
    }

    @Override
    public Reader openReader(Object handle, String enc) throws IOException
    {
        return new InputStreamReader(((UrlResource) handle).openStream(), enc);
    }

    @Override
    public long getLength(Object handle) {
        return ((UrlResource) handle).getLength();
    }

    @Override
    public void closeResource(Object handle) throws IOException
    {
        ((UrlResource) handle).close();
    }

    /*
    /**********************************************************************
    /* Accessors
    /**********************************************************************
     */

    public Boolean getCachedFlag() {
        return cachedFlag;
    }
}
