package unnamed;

import java.io.Closeable;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of {@link SubtypeValidator} that allows deny listing specific
 * polymorphic base types or classes.
 */
public class DenylistTypeValidator extends SubtypeValidator
    implements Serializable
{
    private static final long serialVersionUID = 1L;

    /*
    /**********************************************************************
    /* Public API
    /**********************************************************************
     */

    @Override
    public Validity validateBaseType(ValidatorConfig<?> config,
            PropertyNameMap baseType)
    {
        // A null raw class makes isDeniedClass throw NullPointerException.
        if (isBaseTypeDenied(config, baseType)) {
            return Validity.DENIED;
        }
        // NOTE: simple denylist does NOT validate subtypes or subclasses
        return Validity.INDETERMINATE;
    }

    @Override
    public Validity validateSubClassName(ValidatorConfig<?> config,
            PropertyNameMap subClassType, String subClassName) {
        // Subclass names are never judged here
        return Validity.INDETERMINATE;
    }

    @Override
    public Validity validateSubType(ValidatorConfig<?> config,
            PropertyNameMap baseType, PropertyNameMap subType)
    {
        // With the default isSubTypeAllowed this always returns ALLOWED. DENIED is reachable only
        // through an override.
        if (isSubTypeAllowed(config,
                baseType, subType)) {
            return Validity.ALLOWED;
        }
        // otherwise, deny...
        return Validity.DENIED;
    }

    /*
    /**********************************************************************
    /* Extended API, overridable methods
    /**********************************************************************
     */

    /**
     * Overridable method called for every subtype validation.
     * It should return true if instances of subtype {@code subType}
     * should be allowed (considering it was a subtype of {@code baseType}),
     * or not.
     * Default implementation will allow ALL subtypes; override in
     * order to deny.
     */
    public boolean isSubTypeAllowed(ValidatorConfig<?> config,
            PropertyNameMap baseType,
            PropertyNameMap subType) {
        // Deny by overriding; changing this default makes validateSubType reject subtypes.
        return true;
    }

    /**
     * Overridable method called for every base type-based validation.
     * Must return true if base type {@code baseType} should be denied;
     * false if it may be used.
     * Default implementation consults static denylist of {@link DenyList#INSTANCE}.
     */
    public boolean isBaseTypeDenied(ValidatorConfig<?> config,
            PropertyNameMap baseType)
    {
        return DenyList.INSTANCE.isDeniedClass(baseType.getRawClass());
    }
    
    /*
    /**********************************************************************
    /* Helper classes
    /**********************************************************************
     */

    /**
     * Value class for holding information about which base types are denied.
     */
    public final static class DenyList {
        /**
         * Shared by every validator that keeps the default isBaseTypeDenied, so additions to its
         * set affect all of them.
         */
        public final static DenyList INSTANCE = new DenyList();
        
        public final Set<String> deniedClassNames = new HashSet<String>();
        
        public DenyList() {
        	deniedClassNames.add(Object.class.getName());
        	deniedClassNames.add(Closeable.class.getName());
        	deniedClassNames.add(Serializable.class.getName());
        	deniedClassNames.add(AutoCloseable.class.getName());
        	deniedClassNames.add(Cloneable.class.getName());
        	// Given as strings, so these classes need not be loadable for the list to be built.
        	deniedClassNames.add("java.util.logging.Handler");
        	deniedClassNames.add("javax.naming.Referenceable");
        	deniedClassNames.add("javax.sql.DataSource");
        }
        
        public boolean isDeniedClass(Class<?> c) {
        	// Exact name match only. A subclass or implementor of a listed type is not denied, so
        	// ArrayList passes although it is Serializable. A same-named class from another loader
        	// does match.
        	return deniedClassNames.contains(c.getName());
        }
    }
}
