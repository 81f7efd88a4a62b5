/*
 * Type id resolver that shortens class names inside the base type's package to a leading-dot form
 * and expands them back. The constructor splits the base type's class name into packageName and
 * packagePrefix. a writes the ids and h reads them, and an id without a leading dot goes to the
 * superclass unchanged.
 */
package unnamed;

import java.io.IOException;

public class PackageRelativeTypeIdResolver extends b02
{
    public final String packageName;

    public final String packagePrefix;
    
    public PackageRelativeTypeIdResolver(PropertyNameMap type,
    		yke typeFactory, SubtypeValidator registry)
    {
        super(type, typeFactory, registry);
        final String fullName = type.getTypeClass().getName();
        final int ix = fullName.lastIndexOf('.');

        // A class in the default package gets an empty packageName and the prefix ".". Since no
        // class name starts with a dot, a never shortens anything in that case.
        if (ix < 0) {
            packageName = "";
            packagePrefix = ".";
        } else {
            // For com.x.Base the prefix is "com.x." and packageName is "com.x".
            packagePrefix = fullName.substring(0, ix + 1);
            packageName = fullName.substring(0, ix);
        }
    }

	public static PackageRelativeTypeIdResolver create(PropertyNameMap type, MapperSettings<?> config, SubtypeValidator registry) {
        return new PackageRelativeTypeIdResolver(type, config.getTypeSource(), registry);
    }

    @Override
    public String a(Object value)
    {
        final String n = value.getClass().getName();
        if (n.startsWith(packagePrefix)) {
            // The cut keeps the prefix's final dot, so com.x.sub.Impl becomes ".sub.Impl".
            // Subpackages match as well, because only the prefix is compared.
            return n.substring(packagePrefix.length() - 1);
        }
        return n;
    }

    @Override
    public PropertyNameMap h(String id, ResolutionContext ctxt) throws IOException
    {
        // Reverses a: ".sub.Impl" becomes "com.x.sub.Impl". With an empty packageName the leading
        // dot is dropped instead, giving "sub.Impl".
        if (id.startsWith(".")) {
            StringBuilder sb = new StringBuilder(id.length() + packageName.length());
            if (packageName.isEmpty()) {
                sb.append(id.substring(1));
            } else {
                sb.append(packageName);
                sb.append(id);
            }
            id = sb.toString();
        }
        return super.h(id, ctxt);
    }
}
