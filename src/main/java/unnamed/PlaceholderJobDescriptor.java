/*
 * Job descriptor that reports itself as supported and loadable, returns a new empty property map
 * on each call, and resolves no class names. getClassFor returns null for every name.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

public final class PlaceholderJobDescriptor extends JobDescriptor {

    public PlaceholderJobDescriptor(String displayTitle) {
        super(displayTitle);
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final boolean isLoadable() {
        return true;
    }

    @Override
    public final String getTypeName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final HashMap getPropertyMap() {
        // A new map per call, so a caller changing it affects nothing else.
        return new HashMap();
    }

    @Override
    public final Class getClassFor(String className) {
        return null;
    }
}
