/*
 * Turns an annotation-supplied definition into an ns4 instance. An existing instance passes
 * through, and a Class that is a subtype of ns4 is instantiated through i02.l with the explicit
 * flag. Null and ns4.class itself both yield null. Any other input goes to FormatErrors.raise,
 * after which null is returned.
 */
package unnamed;

public class EnumNamingStrategyResolver {
    public static ns4 resolve(Object instDef, boolean explicit) {
        if (instDef == null) {
            return null;
        }
        if (instDef instanceof ns4) {
            return (ns4) instDef;
        }
        if (instDef instanceof Class<?>) {
            Class<?> type = (Class<?>) instDef;
            if (type == ns4.class) {
                return null;
            }
            if (ns4.class.isAssignableFrom(type)) {
                ns4 inst = (ns4) i02.l(type, explicit);
                return inst;
            }
            FormatErrors.raise("Problem with AnnotationIntrospector returned Class %s; expected `Class<EnumNamingStrategy>`",
                    new Object[]{i02.h(type)});
            return null;
        } else {
            FormatErrors.raise("AnnotationIntrospector returned EnumNamingStrategy definition of type %s; expected type `Class<EnumNamingStrategy>` instead",
                    new Object[]{i02.h(instDef)});
            return null;
        }
    }
}
